/*
 * Operations every push platform implements; methods marked StickBehavior are held back by the
 * proxy until that platform has a registration ID.
 */
package push.core;

import android.app.Application;
import android.content.Context;

import androidx.annotation.Nullable;

public interface PushService {

    void init(Application application);

    void setPushMode(Context context, int pushMode);

    @StickBehavior
    void register(String userId);

    @StickBehavior
    void bindAlias(String userId, @Nullable String alias);

    void setTags(String... tags);

    @StickBehavior
    void deleteAlias(String alias);
}
