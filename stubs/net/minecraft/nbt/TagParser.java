// Stand-in for Minecraft's TagParser: reads the text form of tags ("{a:1b,b:\"x\",c:[1,2]}").
package net.minecraft.nbt;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import net.minecraft.network.chat.Component;

public class TagParser {
    private static final SimpleCommandExceptionType ERROR_EXPECTED_VALUE = new SimpleCommandExceptionType(Component.translatable("argument.nbt.expected.value"));
    private final StringReader reader;

    public TagParser(StringReader reader) {
        this.reader = reader;
    }

    /**
     * Text left after the closing brace is ignored here, while Minecraft's parser rejects trailing
     * data.
     */
    public static CompoundTag parseTag(String text) throws CommandSyntaxException {
        return new TagParser(new StringReader(text)).readStruct();
    }

    public CompoundTag readStruct() throws CommandSyntaxException {
        CompoundTag tag = new CompoundTag();
        reader.skipWhitespace();
        reader.expect('{');
        reader.skipWhitespace();
        while (reader.canRead() && reader.peek() != '}') {
            // An empty key is accepted here; Minecraft's parser throws an expected-key error.
            String key = reader.readString();
            reader.skipWhitespace();
            reader.expect(':');
            tag.put(key, readValue());
            reader.skipWhitespace();
            if (!reader.canRead() || reader.peek() != ',') break;
            reader.skip();
            reader.skipWhitespace();
        }
        reader.expect('}');
        return tag;
    }

    public Tag readValue() throws CommandSyntaxException {
        reader.skipWhitespace();
        if (!reader.canRead()) throw ERROR_EXPECTED_VALUE.createWithContext(reader);
        char c = reader.peek();
        if (c == '{') return readStruct();
        // Typed arrays such as [I;1,2] fail to parse here, while Minecraft reads them into array
        // tags.
        if (c == '[') {
            reader.skip();
            ListTag list = new ListTag();
            reader.skipWhitespace();
            while (reader.canRead() && reader.peek() != ']') {
                list.add(readValue());
                reader.skipWhitespace();
                if (!reader.canRead() || reader.peek() != ',') break;
                reader.skip();
            }
            reader.expect(']');
            return list;
        }
        if (StringReader.isQuotedStringStart(c)) return StringTag.valueOf(reader.readQuotedString());
        String word = reader.readUnquotedString();
        if (word.isEmpty()) throw ERROR_EXPECTED_VALUE.createWithContext(reader);
        return typed(word);
    }

    private static Tag typed(String word) {
        if (word.equals("true") || word.equals("false")) return NumericTag.valueOf(word.equals("true"));
        try {
            char suffix = Character.toLowerCase(word.charAt(word.length() - 1));
            String digits = word.substring(0, word.length() - 1);
            return switch (suffix) {
                case 'b' -> new NumericTag(Byte.parseByte(digits), "b");
                case 's' -> new NumericTag(Short.parseShort(digits), "s");
                case 'l' -> new NumericTag(Long.parseLong(digits), "L");
                case 'f' -> new NumericTag(Float.parseFloat(digits), "f");
                case 'd' -> new NumericTag(Double.parseDouble(digits), "d");
                default -> word.contains(".") ? new NumericTag(Double.parseDouble(word), "d") : new NumericTag(Integer.parseInt(word), "");
            };
        } catch (NumberFormatException e) {
            return StringTag.valueOf(word);
        }
    }
}
