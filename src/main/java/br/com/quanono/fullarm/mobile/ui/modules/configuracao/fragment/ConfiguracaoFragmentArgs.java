/*
 * Carries the single boolean navigation argument mostraImagemDashboard for the configuration
 * screen, kept in a raw HashMap keyed by the argument name. fromBundle reads it out of a Bundle
 * and toBundle writes it back, and each stores false when the key is absent, so the Bundle always
 * ends up holding the key. The nested Builder fills or copies its own map and hands it to the
 * private map constructor. That constructor copies the entries, so later setter calls on the
 * Builder leave an instance already built unchanged. equals, hashCode and toString all read the
 * value through the getter.
 */
package br.com.quanono.fullarm.mobile.ui.modules.configuracao.fragment;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class ConfiguracaoFragmentArgs implements NavArgs {
    /**
     * Keys are argument names and values are boxed Booleans; only this class and its Builder write
     * to it.
     */
    private final HashMap arguments = new HashMap();

    private ConfiguracaoFragmentArgs() {
    }

    private ConfiguracaoFragmentArgs(HashMap argumentsMap) {
        this.arguments.putAll(argumentsMap);
    }

    @NonNull
    public static ConfiguracaoFragmentArgs fromBundle(@NonNull Bundle bundle) {
        ConfiguracaoFragmentArgs __result = new ConfiguracaoFragmentArgs();
        // The class loader is set before any read so that, if the Bundle is still parcelled,
        // unmarshalling resolves classes through this app's loader.
        bundle.setClassLoader(ConfiguracaoFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("mostraImagemDashboard")) {
            boolean mostraImagemDashboard;
            mostraImagemDashboard = bundle.getBoolean("mostraImagemDashboard");
            __result.arguments.put("mostraImagemDashboard", mostraImagemDashboard);
        } else {
            // A missing key is stored as false rather than left out, so every instance from
            // fromBundle contains the key.
            __result.arguments.put("mostraImagemDashboard", false);
        }
        return __result;
    }

    @SuppressWarnings("unchecked")
    public boolean getMostraImagemDashboard() {
        // The key is absent for an instance built from a no-arg Builder whose setter was never
        // called; it then defaults to false.
        Object mostraImagemDashboard = arguments.get("mostraImagemDashboard");
        return mostraImagemDashboard != null && (boolean) mostraImagemDashboard;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle toBundle() {
        Bundle __result = new Bundle();
        // The key is absent only for an instance built from a Builder that never set it; it is
        // written as false so the Bundle always carries the argument.
        if (arguments.containsKey("mostraImagemDashboard")) {
            boolean mostraImagemDashboard = (boolean) arguments.get("mostraImagemDashboard");
            __result.putBoolean("mostraImagemDashboard", mostraImagemDashboard);
        } else {
            __result.putBoolean("mostraImagemDashboard", false);
        }
        return __result;
    }

    @SuppressWarnings("ObjectEqualsUsesInstanceof")
    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        if (object == null || getClass() != object.getClass()) return false;
        ConfiguracaoFragmentArgs that = (ConfiguracaoFragmentArgs) object;
        // Key presence is compared first, so an instance lacking the key never equals one holding
        // false, even though both getters return false.
        if (arguments.containsKey("mostraImagemDashboard") != that.arguments.containsKey("mostraImagemDashboard")) {
            return false;
        }
        if (getMostraImagemDashboard() != that.getMostraImagemDashboard()) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        // Gives 31 * 1 + 1 = 32 for true and 31 for false; key presence is ignored, so two
        // instances that equals tells apart can still share a hash, which the hashCode contract
        // allows.
        result = 31 * result + (getMostraImagemDashboard() ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "ConfiguracaoFragmentArgs{"
                + "mostraImagemDashboard=" + getMostraImagemDashboard()
                + "}";
    }

    public static class Builder {
        private final HashMap arguments = new HashMap();

        public Builder() {
        }

        /**
         * Copies the entries of the original, so setters on this Builder leave the original
         * untouched.
         */
        public Builder(@NonNull ConfiguracaoFragmentArgs original) {
            this.arguments.putAll(original.arguments);
        }

        @NonNull
        public ConfiguracaoFragmentArgs build() {
            // The constructor copies this map, so the Builder can be reused after build without
            // changing the returned instance.
            ConfiguracaoFragmentArgs result = new ConfiguracaoFragmentArgs(arguments);
            return result;
        }

        @NonNull
        public Builder setMostraImagemDashboard(boolean mostraImagemDashboard) {
            this.arguments.put("mostraImagemDashboard", mostraImagemDashboard);
            return this;
        }

        @SuppressWarnings("unchecked")
        public boolean getMostraImagemDashboard() {
            return (boolean) arguments.get("mostraImagemDashboard");
        }
    }
}
