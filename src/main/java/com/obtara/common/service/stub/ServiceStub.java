/*
 * Declares an empty class with no fields, methods or behaviour.
 */
package com.obtara.common.service.stub;

public class ServiceStub {}
