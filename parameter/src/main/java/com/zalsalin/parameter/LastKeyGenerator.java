/*
 * Supplies a generated key as a string through one method.
 */
package com.zalsalin.parameter;

public interface LastKeyGenerator {
    String generateLastKey();
}
