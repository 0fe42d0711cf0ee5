/*
 * Adapts the module's getContext to a Provider so the graph can hand it to factories. Each get
 * asks the module again and rejects a null result.
 */
package com.zenmetor.passivesdk.daggerSetup;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NTRContextModule_GetContextFactory implements Factory<Context> {
  private final NTRContextModule module;

  public NTRContextModule_GetContextFactory(NTRContextModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return getContext(module);
  }

  public static NTRContextModule_GetContextFactory create(NTRContextModule module) {
    return new NTRContextModule_GetContextFactory(module);
  }

  public static Context getContext(NTRContextModule instance) {
    // A module constructed with a null Context is not caught at construction. It fails here with
    // NullPointerException when a factory first asks for the context.
    return Preconditions.checkNotNull(
        instance.getContext(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
