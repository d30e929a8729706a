/*
 * Supplies EcuCommandPrivateDataMapper objects through Dagger's Factory interface: create() always
 * returns one shared factory, built lazily by its holder class, while every get() constructs a new
 * mapper.
 */
package com.solraria.kaas.core.repository.mapper;

import dagger.internal.Factory;

public final class EcuCommandPrivateDataMapperFactory implements Factory<EcuCommandPrivateDataMapper> {
  @Override
  public final EcuCommandPrivateDataMapper get() {
    return new EcuCommandPrivateDataMapper();
  }

  private static final class Holder {
    private static final EcuCommandPrivateDataMapperFactory INSTANCE = new EcuCommandPrivateDataMapperFactory();

    private Holder() {
    }
  }

  public static EcuCommandPrivateDataMapperFactory create() {
    return Holder.INSTANCE;
  }
}
