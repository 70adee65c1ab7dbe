/*
 * Holds no fields or methods, so an instance of this class carries no configuration values.
 */
package com.obtara.common.service.config;

public class ServiceConfig {
}
