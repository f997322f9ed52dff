package com.hp.systinet.repository.bulk.security.l10n;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * A message of the bulk security report: the key's text from the bundle beside this class,
 * formatted with the arguments.
 */
public class BulkSecurityL10n {

    /**
     * Loaded once when the class initialises, from a bundle named after this class in the same
     * package.
     */
    private static final ResourceBundle BUNDLE = ResourceBundle.getBundle(BulkSecurityL10n.class.getName());

    private final String key;
    private final Object[] args;

    public BulkSecurityL10n(String key, Object... args) {
        this.key = key;
        this.args = args;
    }

    @Override
    public String toString() {
        // Formats on every call, not at construction. A key missing from the bundle throws
        // MissingResourceException here, not in the constructor.
        return MessageFormat.format(BUNDLE.getString(key), args);
    }
}
