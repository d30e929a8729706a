/*
 * Supplies EcuMessageMapper instances as a Dagger Factory: get() builds a new mapper on every
 * call, while create() returns one lazily created shared factory.
 */
package com.solraria.kaas.core.repository.net.mapper;

import dagger.internal.Factory;

public final class EcuMessageMapperFactory implements Factory<EcuMessageMapper> {
  @Override
  public EcuMessageMapper get() {
    return new EcuMessageMapper();
  }

  public static EcuMessageMapperFactory create() {
    return InstanceHolder.INSTANCE;
  }

  private static final class InstanceHolder {
    private static final EcuMessageMapperFactory INSTANCE = new EcuMessageMapperFactory();
  }
}
