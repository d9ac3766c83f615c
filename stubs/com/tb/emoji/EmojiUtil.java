// Stand-in for com.tb.emoji's EmojiUtil (the emoji library is not served here): holds this
// app's small emoji set and shows chat text with each "[name]" token drawn as its emoji symbol.
package com.tb.emoji;

import android.content.Context;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EmojiUtil {

    static final List<Emoji> EMOJIS;

    static {
        List<Emoji> list = new ArrayList<>();
        list.add(new Emoji("[微笑]", symbol(0x1F60A)));
        list.add(new Emoji("[大笑]", symbol(0x1F604)));
        list.add(new Emoji("[流泪]", symbol(0x1F622)));
        list.add(new Emoji("[惊讶]", symbol(0x1F62E)));
        list.add(new Emoji("[生气]", symbol(0x1F620)));
        list.add(new Emoji("[爱心]", symbol(0x2764)));
        list.add(new Emoji("[点赞]", symbol(0x1F44D)));
        list.add(new Emoji("[玫瑰]", symbol(0x1F339)));
        EMOJIS = Collections.unmodifiableList(list);
    }

    private static String symbol(int codePoint) {
        return new String(Character.toChars(codePoint));
    }

    /**
     * Sets the text with every known "[name]" token replaced by its symbol; unknown tokens stay as
     * written. The library's own version reads its images from assets, hence the IOException.
     */
    public static void handlerEmojiText(TextView textView, String text, Context context) throws IOException {
        String shown = text;
        for (Emoji emoji : EMOJIS) {
            shown = shown.replace(emoji.getContent(), emoji.getSymbol());
        }
        textView.setText(shown);
    }
}
