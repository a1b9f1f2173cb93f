/*
 * Reads and holds the two required string arguments, som_notificacao and channel_id, for the sound
 * list screen. fromBundle is the strict entry point: it throws IllegalArgumentException when
 * either key is missing or maps to null. toBundle writes back whatever keys the map holds under
 * the same names. equals and hashCode compare both values. The Builder starts from an existing
 * instance or from two strings, checks each replacement value, and produces a new instance holding
 * a copy of its map.
 */
package br.com.quanono.fullarm.mobile.ui.modules.configuracao.fragment;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class ListaSomFragmentArgs implements NavArgs {
    /**
     * Maps each argument name to its String value; every construction path leaves both keys filled
     * with non-null values.
     */
    private final HashMap arguments = new HashMap();

    private ListaSomFragmentArgs() {
    }

    private ListaSomFragmentArgs(HashMap argumentsMap) {
        this.arguments.putAll(argumentsMap);
    }

    @NonNull
    public static ListaSomFragmentArgs fromBundle(@NonNull Bundle bundle) {
        ListaSomFragmentArgs __result = new ListaSomFragmentArgs();
        // The class loader is set before reading so that, if the Bundle is still parcelled,
        // unmarshalling resolves classes through this app's loader.
        bundle.setClassLoader(ListaSomFragmentArgs.class.getClassLoader());
        // som_notificacao is checked before channel_id, so a Bundle missing both reports
        // som_notificacao; an empty Bundle fails on this first branch.
        if (bundle.containsKey("som_notificacao")) {
            String somNotificacao;
            somNotificacao = bundle.getString("som_notificacao");
            // A key present with a null value is rejected separately from a missing key, with its
            // own message.
            if (somNotificacao == null) {
                throw new IllegalArgumentException("Argument \"som_notificacao\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("som_notificacao", somNotificacao);
        } else {
            // There is no default value, so absence is an error here, whereas
            // ConfiguracaoFragmentArgs falls back to false.
            throw new IllegalArgumentException("Required argument \"som_notificacao\" is missing and does not have an android:defaultValue");
        }
        if (bundle.containsKey("channel_id")) {
            String channelId;
            channelId = bundle.getString("channel_id");
            if (channelId == null) {
                throw new IllegalArgumentException("Argument \"channel_id\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("channel_id", channelId);
        } else {
            throw new IllegalArgumentException("Required argument \"channel_id\" is missing and does not have an android:defaultValue");
        }
        return __result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getSomNotificacao() {
        return (String) arguments.get("som_notificacao");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getChannelId() {
        return (String) arguments.get("channel_id");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle toBundle() {
        Bundle __result = new Bundle();
        // Both branches run for every instance, because the map always holds both keys.
        if (arguments.containsKey("som_notificacao")) {
            String somNotificacao = (String) arguments.get("som_notificacao");
            __result.putString("som_notificacao", somNotificacao);
        }
        if (arguments.containsKey("channel_id")) {
            String channelId = (String) arguments.get("channel_id");
            __result.putString("channel_id", channelId);
        }
        return __result;
    }

    @SuppressWarnings("ObjectEqualsUsesInstanceof")
    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        if (object == null || getClass() != object.getClass()) return false;
        ListaSomFragmentArgs that = (ListaSomFragmentArgs) object;
        // Presence is compared before the value for each key; with both keys always present,
        // equality comes down to String.equals on som_notificacao and then on channel_id.
        if (arguments.containsKey("som_notificacao") != that.arguments.containsKey("som_notificacao")) {
            return false;
        }
        if (getSomNotificacao() != null ? !getSomNotificacao().equals(that.getSomNotificacao()) : that.getSomNotificacao() != null) {
            return false;
        }
        if (arguments.containsKey("channel_id") != that.arguments.containsKey("channel_id")) {
            return false;
        }
        if (getChannelId() != null ? !getChannelId().equals(that.getChannelId()) : that.getChannelId() != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        // Two values hashing to h1 and h2 give 31 * (31 + h1) + h2 with int overflow; equal
        // strings give equal hashes, which keeps hashCode consistent with equals.
        result = 31 * result + (getSomNotificacao() != null ? getSomNotificacao().hashCode() : 0);
        result = 31 * result + (getChannelId() != null ? getChannelId().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "ListaSomFragmentArgs{"
                + "somNotificacao=" + getSomNotificacao()
                + ", channelId=" + getChannelId()
                + "}";
    }

    public static class Builder {
        private final HashMap arguments = new HashMap();

        /**
         * Copies the original's entries, so changes made through this Builder do not affect the
         * original.
         */
        public Builder(@NonNull ListaSomFragmentArgs original) {
            this.arguments.putAll(original.arguments);
        }

        /**
         * There is no no-arg Builder, so a Builder always starts with both arguments set and
         * non-null.
         */
        public Builder(@NonNull String somNotificacao, @NonNull String channelId) {
            if (somNotificacao == null) {
                throw new IllegalArgumentException("Argument \"som_notificacao\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("som_notificacao", somNotificacao);
            if (channelId == null) {
                throw new IllegalArgumentException("Argument \"channel_id\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("channel_id", channelId);
        }

        @NonNull
        public ListaSomFragmentArgs build() {
            // The new instance copies the map, so the Builder can keep being changed and built
            // again without altering earlier results.
            ListaSomFragmentArgs result = new ListaSomFragmentArgs(arguments);
            return result;
        }

        /**
         * Setters keep the same non-null rule the constructors enforce and return this so calls
         * can be chained.
         */
        @NonNull
        public Builder setSomNotificacao(@NonNull String somNotificacao) {
            if (somNotificacao == null) {
                throw new IllegalArgumentException("Argument \"som_notificacao\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("som_notificacao", somNotificacao);
            return this;
        }

        @NonNull
        public Builder setChannelId(@NonNull String channelId) {
            if (channelId == null) {
                throw new IllegalArgumentException("Argument \"channel_id\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("channel_id", channelId);
            return this;
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public String getSomNotificacao() {
            return (String) arguments.get("som_notificacao");
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public String getChannelId() {
            return (String) arguments.get("channel_id");
        }
    }
}
