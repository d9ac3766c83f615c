// Stand-in for JPush's TagAliasCallback (the push SDK is not served here): the result of
// JPushInterface.setAliasAndTags. Code 0 means the alias was set.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int code, String alias, Set<String> tags);
}
