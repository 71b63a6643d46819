/*
 * Supplies WebSocketService objects through one shared factory: create returns the same holder
 * instance every time, while get and newInstance construct a new service on each call.
 */
package com.elsazo.mykicare.services;

import dagger.internal.Factory;

public final class WebSocketService_Factory implements Factory<WebSocketService> {
  @Override
  public WebSocketService get() {
    return newInstance();
  }

  public static WebSocketService_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static WebSocketService newInstance() {
    return new WebSocketService();
  }

  private static final class InstanceHolder {
    private static final WebSocketService_Factory INSTANCE = new WebSocketService_Factory();
  }
}
