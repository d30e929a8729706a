/*
 * Supplies VirtualKeyMapper instances as a Dagger Factory: get() builds a new mapper on every
 * call, while create() returns one lazily created shared factory.
 */
package com.solraria.kaas.core.repository.net.mapper;

import dagger.internal.Factory;

public final class VirtualKeyMapperFactory implements Factory<VirtualKeyMapper> {
  @Override
  public VirtualKeyMapper get() {
    return new VirtualKeyMapper();
  }

  public static VirtualKeyMapperFactory create() {
    return InstanceHolder.INSTANCE;
  }

  private static final class InstanceHolder {
    private static final VirtualKeyMapperFactory INSTANCE = new VirtualKeyMapperFactory();
  }
}
