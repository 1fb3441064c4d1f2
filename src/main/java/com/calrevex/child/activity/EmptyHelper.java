/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.calrevex.child.activity;

class EmptyHelper {

}
