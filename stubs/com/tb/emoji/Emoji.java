// Stand-in for com.tb.emoji's Emoji (the emoji library is not served here): one emoji of the chat
// panel. Its content is the text token "[name]" that goes into a message; EmojiUtil shows the
// token as its symbol.
package com.tb.emoji;

public class Emoji {

    private final String content;
    private final String symbol;

    Emoji(String content, String symbol) {
        this.content = content;
        this.symbol = symbol;
    }

    public String getContent() {
        return content;
    }

    String getSymbol() {
        return symbol;
    }
}
