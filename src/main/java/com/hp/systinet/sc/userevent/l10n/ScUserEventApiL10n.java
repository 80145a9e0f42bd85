package com.hp.systinet.sc.userevent.l10n;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.hp.systinet.localization.L10n;

/**
 * Localized message.
 */
public class ScUserEventApiL10n extends L10n {

    private static final long serialVersionUID = 1L;

    private static final String BUNDLE_NAME =
            ScUserEventApiL10n.class.getPackage().getName() + ".ScUserEventApiMessages";

    /**
     * @see L10n#L10n(String key)
     */
    public ScUserEventApiL10n(String key) {
        super(key);
    }

    /**
     * See {@link org.hp.systinet.localization.L10n#L10n(String, Object[])}
     */
    public ScUserEventApiL10n(String key, Object... arguments) {
        super(key, arguments);
    }

    /**
     * See {@link org.hp.systinet.localization.L10n#L10n(String, Object[])}
     */
    public static ScUserEventApiL10n newL10n(String key, Object... arguments) {
        return new ScUserEventApiL10n(key, arguments);
    }

    /**
     * Returns the resource bundle for the given locale.
     *
     * @param locale the current locale.
     * @return the appropriate resource bundle
     * @throws java.util.MissingResourceException if the message bundle was not found
     */
    @Override
    protected ResourceBundle getBundle(Locale locale)
            throws MissingResourceException {
        return ResourceBundle.getBundle(BUNDLE_NAME, locale);
    }
}
