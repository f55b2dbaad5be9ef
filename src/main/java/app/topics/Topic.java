/*
 * Value holding a topic code with its taxonomy and model versions. Equality, hashing and text all
 * use all three fields.
 */
package app.topics;

import strings.Interpolator;

public final class Topic {
    public final long taxonomyVersion;
    public final long modelVersion;
    public final int topicCode;

    public Topic(int topicCode, long taxonomyVersion, long modelVersion) {
        this.taxonomyVersion = taxonomyVersion;
        this.modelVersion = modelVersion;
        this.topicCode = topicCode;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Topic)) return false;
        Topic topic = (Topic) o;
        return this.taxonomyVersion == topic.taxonomyVersion && this.modelVersion == topic.modelVersion && this.topicCode == topic.topicCode;
    }

    @Override
    public final int hashCode() {
        int result = Long.hashCode(this.taxonomyVersion);
        // Computes ((h(taxonomy) * 31 + h(model)) * 31) + h(code), over the same three fields
        // equals compares, so equal topics hash alike.
        return Integer.hashCode(this.topicCode) + ((Long.hashCode(this.modelVersion) + (result * 31)) * 31);
    }

    @Override
    public final String toString() {
        // Builds text listing the taxonomy version, model version and topic code in that order.
        return Interpolator.concat("Topic { ", Interpolator.appendAndBuild(new StringBuilder("TaxonomyVersion=").append(this.taxonomyVersion).append(", ModelVersion=").append(this.modelVersion).append(", TopicCode="), this.topicCode, " }"));
    }
}
