/*
 * Holds one line of a principal-replacement report as eight fields that are read through getters
 * and written only by the nested Builder. builder() gives a Builder that creates one empty item up
 * front; each builder method writes one field straight into that item and returns the builder for
 * chaining, and build() hands the item out.
 */
package com.hp.systinet.security.bulk.report;

/**
 * One line of the report of a principal replacement, made with builder().
 */
public class BulkSecurityReportItem {

    /**
     * Any field whose builder method is never called stays null, and its getter then returns null.
     */
    private Category category;
    private String resourceId;
    private String name;
    private ResultStatus status;
    private Severity severity;
    private String domain;
    private String description;
    private String owner;

    public static Builder builder() {
        return new Builder();
    }

    public Category getCategory() {
        return category;
    }

    public String getResourceId() {
        return resourceId;
    }

    public String getName() {
        return name;
    }

    public ResultStatus getStatus() {
        return status;
    }

    public Severity getSeverity() {
        return severity;
    }

    public String getDomain() {
        return domain;
    }

    public String getDescription() {
        return description;
    }

    public String getOwner() {
        return owner;
    }

    /**
     * Sets the fields of a new item one by one.
     */
    public static class Builder {

        /**
         * The single item this builder fills, created with the builder, so a setter call made
         * after build() still changes the object already handed out.
         */
        private final BulkSecurityReportItem item = new BulkSecurityReportItem();

        public Builder category(Category category) {
            item.category = category;
            return this;
        }

        public Builder resourceId(String resourceId) {
            item.resourceId = resourceId;
            return this;
        }

        public Builder name(String name) {
            item.name = name;
            return this;
        }

        public Builder status(ResultStatus status) {
            item.status = status;
            return this;
        }

        public Builder severity(Severity severity) {
            item.severity = severity;
            return this;
        }

        public Builder domain(String domain) {
            item.domain = domain;
            return this;
        }

        public Builder description(String description) {
            item.description = description;
            return this;
        }

        public Builder owner(String owner) {
            item.owner = owner;
            return this;
        }

        /**
         * Returns that same item rather than a copy, so calling build() twice gives one object,
         * not two.
         */
        public BulkSecurityReportItem build() {
            return item;
        }
    }
}
