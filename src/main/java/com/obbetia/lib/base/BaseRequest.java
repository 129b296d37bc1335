/*
 * Empty class with no fields or methods, so subclasses inherit nothing from it but the type.
 */
package com.obbetia.lib.base;

public class BaseRequest {

}
