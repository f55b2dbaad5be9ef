/*
 * Abstract subclass of the library AccordionTransformer that adds no members.
 */
package zennotec.launcher.orbitui.ui.customs;

import com.ToxicBakery.viewpager.transforms.AccordionTransformer;

public abstract class BaseAccordionTransformer extends AccordionTransformer {}
