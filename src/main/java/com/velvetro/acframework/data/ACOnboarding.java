/*
 * Declares an empty class with no fields or methods.
 */
package com.velvetro.acframework.data;

public class ACOnboarding {
}
