/*
 * Plain holder of a category's name, key and item list.
 */
package app.category.view;

import java.util.ArrayList;

public final class CategoryData {
    public String name;
    public String key;
    public ArrayList items;
}
