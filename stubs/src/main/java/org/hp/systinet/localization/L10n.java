/* Stand-in for the Systinet platform's localization: a message key with its arguments. */
package org.hp.systinet.localization;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Localized message: a key of a resource bundle and the arguments of its message.
 */
public abstract class L10n implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String key;

    private final Object[] arguments;

    public L10n(String key) {
        this(key, new Object[0]);
    }

    public L10n(String key, Object... arguments) {
        this.key = key;
        this.arguments = arguments;
    }

    /**
     * Returns the resource bundle holding the messages.
     *
     * @param locale the locale
     * @return the bundle
     */
    protected abstract ResourceBundle getBundle(Locale locale);

    /**
     * Returns the message of the key in the default locale, formatted with the arguments.
     *
     * @return formatted message
     */
    public String getString() {
        Locale locale = Locale.getDefault();
        return new MessageFormat(getBundle(locale).getString(key), locale).format(arguments);
    }

    @Override
    public String toString() {
        return getString();
    }
}
