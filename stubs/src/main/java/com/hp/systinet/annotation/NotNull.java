/* Stand-in for the Systinet platform's annotations: marks what is never null. */
package com.hp.systinet.annotation;

import java.lang.annotation.Documented;

/**
 * The annotated element is never null.
 */
@Documented
public @interface NotNull {
}
