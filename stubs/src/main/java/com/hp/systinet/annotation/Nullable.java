/* Stand-in for the Systinet platform's annotations: marks what may be null. */
package com.hp.systinet.annotation;

import java.lang.annotation.Documented;

/**
 * The annotated element may be null.
 */
@Documented
public @interface Nullable {
}
