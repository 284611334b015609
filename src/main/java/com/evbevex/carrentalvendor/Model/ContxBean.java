/*
 * Declares an empty Serializable type with no fields or behaviour.
 */
package com.evbevex.carrentalvendor.Model;

import java.io.Serializable;

public class ContxBean  implements Serializable {
}
