/*
 * Empty QlApplication subclass that adds no behaviour of its own.
 */
package com._65.sdk;

import com.ql.sdk.union.api.QlApplication;

public class leaoApplication extends QlApplication {
}
