/*
 * Wraps a list of topics whose equality ignores order: lists of the same size holding the same
 * distinct elements are equal.
 */
package app.topics;

import kotlin.jvm.internal.Intrinsics;

import java.util.AbstractCollection;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;

public final class TopicsList {
    public final AbstractCollection topics;

    public TopicsList(List list) {
        Intrinsics.checkNotNullParameter(list, "topics");
        // The list must be an AbstractCollection subclass or this cast throws ClassCastException.
        this.topics = (AbstractCollection) list;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TopicsList)) {
            return false;
        }
        AbstractCollection ownTopics = this.topics;
        TopicsList topicsList = (TopicsList) obj;
        if (((List) ownTopics).size() != ((List) topicsList.topics).size()) {
            return false;
        }
        // Sizes are compared first, then distinct elements. For example, [a, b] equals [b, a], and
        // [a, a, b] also equals [a, b, b], since both have size 3 and the set {a, b}.
        return new HashSet(ownTopics).equals(new HashSet(topicsList.topics));
    }

    @Override
    public final int hashCode() {
        // equals ignores order, so the hash must ignore it too
        return Objects.hash(new HashSet(this.topics));
    }

    @Override
    public final String toString() {
        return "Topics=" + this.topics;
    }
}
