/*
 * Singleton-scoped component whose only exposed object is the passive manager, built from the
 * context module.
 */
package com.zenmetor.passivesdk.daggerSetup;

import com.zenmetor.passivesdk.NTRPassiveManager;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = NTRContextModule.class)
public interface NTRPassiveGraph {
    NTRPassiveManager passiveManager();
}
