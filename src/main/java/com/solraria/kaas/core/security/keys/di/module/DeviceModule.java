package com.solraria.kaas.core.security.keys.di.module;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.solraria.kaas.core.security.core.SecurityCore;
import com.solraria.kaas.core.security.manager.DefaultSecurityEnvironment;
import com.solraria.kaas.core.security.manager.SecurityEnvironment;
import com.solraria.kaas.core.security.manager.command.CommandBuilder;
import com.solraria.kaas.core.security.manager.command.CoreCommandBuilder;
import com.solraria.kaas.core.security.manager.config.DefaultSecurityConfig;
import com.solraria.kaas.core.security.manager.config.SecurityConfig;
import com.solraria.kaas.core.security.manager.message.CoreMessageHandler;
import com.solraria.kaas.core.security.manager.message.MessageHandler;
import com.solraria.kaas.core.security.manager.storage.BasicCommandStore;
import com.solraria.kaas.core.security.manager.storage.ClassDecoder;
import com.solraria.kaas.core.security.manager.storage.CommandStore;
import com.solraria.kaas.core.security.manager.storage.DeviceStore;
import com.solraria.kaas.core.security.manager.storage.LocalStore;
import com.solraria.kaas.core.security.manager.storage.SecureCommandStore;
import com.solraria.kaas.core.security.manager.storage.SecureDeviceStore;
import com.solraria.kaas.logging.Plop;

import dagger.Module;
import dagger.Provides;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.security.GeneralSecurityException;

import javax.inject.Singleton;

/**
 * Binds the stores and security objects for one component; every binding except
 * provideEncodedCommand is a singleton within that component.
 */
@Module
public class DeviceModule {

    private final Context context;
    private final int code;

    /**
     * authCode is used only to build the DefaultSecurityConfig.
     */
    public DeviceModule(Context c, int authCode) {
        context = c;
        code = authCode;
    }

    @Provides
    @Singleton
    SecurityConfig provideSerialNumber() {
        return new DefaultSecurityConfig(code);
    }


    @Provides
    @Singleton
    DeviceStore provideDevice() {
        try {
            try {
                // The secure store is tried first. Only a GeneralSecurityException or IOException
                // selects the fallback; other failures propagate.
                return new SecureDeviceStore(context);
            } catch (GeneralSecurityException | IOException e) {
                Plop.e(e);
                // the fallback store class is resolved at runtime and its Context constructor is cached
                try {
                    // The constructor is found by reflection once, then reused from the shared
                    // cache under this fixed key.
                    Object constructor = ClassDecoder.classCache.get(-1810231185);
                    if (constructor == null) {
                        constructor = ((Class<?>) ClassDecoder.decodeClass(59 - TextUtils.indexOf("", ""),
                                View.MeasureSpec.getSize(0), (char) View.combineMeasuredStates(0, 0)))
                                .getDeclaredConstructor(Context.class);
                        ClassDecoder.classCache.put(-1810231185, constructor);
                    }
                    return (DeviceStore) ((Constructor<?>) constructor).newInstance(context);
                } catch (Throwable failure) {
                    // Reflection wraps constructor failures in InvocationTargetException, so the
                    // underlying cause is rethrown when there is one.
                    Throwable cause = failure.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw failure;
                }
            }
        } catch (Throwable thrown) {
            // Rethrows checked throwables unchanged without declaring them; the throw form tells
            // the compiler the method ends here.
            throw sneakyThrow(thrown);
        }
    }

    @Provides
    @Singleton
    LocalStore provideBluetoothName(){
        return new LocalStore(context);
    }

    @Provides
    @Singleton
    CommandStore provideDeviceCommand() {
        try {
            return new SecureCommandStore(context);
        } catch (GeneralSecurityException | IOException e) {
            Plop.e(e);
            // A secure store that fails with a security or I/O error is logged and replaced by the
            // basic store.
            return new BasicCommandStore(context);
        }
    }

    @Provides
    @Singleton
    SecurityCore provideCoreSerialNumber() {
        return new SecurityCore();
    }

    @Provides
    @Singleton
    MessageHandler provideEcuCommand(SecurityCore serialNumber, CommandStore command) {
        return new CoreMessageHandler(serialNumber, command);
    }

    @Provides
    @Singleton
    CommandBuilder provideSerialCommand(SecurityCore serialNumber) {
        return new CoreCommandBuilder(serialNumber);
    }

    @Provides
    SecurityEnvironment provideEncodedCommand(DefaultSecurityEnvironment command) {
        return command;
    }

    // rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so it never fails and the original throwable escapes
        // as is.
        throw (T) thrown;
    }
}
