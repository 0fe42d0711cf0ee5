/*
 * Holds the Context given at construction and serves it as the graph's only Context binding.
 */
package com.zenmetor.passivesdk.daggerSetup;

import android.content.Context;

import dagger.Module;
import dagger.Provides;

@Module
public class NTRContextModule {
    Context context;

    public NTRContextModule(Context context)
    {
        this.context = context;
    }
    /**
     * Returns the stored field as is, with no copy or check.
     */
    @Provides
    Context getContext()
    {
        return this.context;
    }
}
