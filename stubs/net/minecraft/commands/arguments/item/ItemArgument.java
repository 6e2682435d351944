// Stand-in for Minecraft's ItemArgument: "<item>[<component>=<snbt>,...]", each component value decoded through its codec.
package net.minecraft.commands.arguments.item;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.Dynamic2CommandExceptionType;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;
import com.mojang.serialization.JsonOps;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NumericTag;
import net.minecraft.nbt.Tag;
import net.minecraft.nbt.TagParser;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class ItemArgument implements ArgumentType<ItemStack> {
    private static final DynamicCommandExceptionType ERROR_UNKNOWN_ITEM = new DynamicCommandExceptionType(id -> Component.translatable("argument.item.id.invalid", id));
    private static final DynamicCommandExceptionType ERROR_UNKNOWN_COMPONENT = new DynamicCommandExceptionType(id -> Component.translatable("arguments.item.component.unknown", id));
    private static final Dynamic2CommandExceptionType ERROR_MALFORMED_COMPONENT = new Dynamic2CommandExceptionType((id, error) -> Component.translatable("arguments.item.component.malformed", id, error));

    public static ItemArgument item() {
        return new ItemArgument();
    }

    public static ItemStack getItem(CommandContext<?> context, String name) {
        return context.getArgument(name, ItemStack.class).copy();
    }

    @Override
    public ItemStack parse(StringReader reader) throws CommandSyntaxException {
        ResourceLocation itemId = readId(reader);
        Item item = BuiltInRegistries.ITEM.get(itemId);
        if (item == null) throw ERROR_UNKNOWN_ITEM.createWithContext(reader, itemId);
        ItemStack stack = new ItemStack(item);
        if (reader.canRead() && reader.peek() == '[') {
            reader.skip();
            while (reader.canRead() && reader.peek() != ']') {
                // A leading "!", which removes a component in Minecraft, is not handled in this
                // stub.
                ResourceLocation id = readId(reader);
                DataComponentType<?> type = BuiltInRegistries.DATA_COMPONENT_TYPE.get(id);
                if (type == null) throw ERROR_UNKNOWN_COMPONENT.createWithContext(reader, id);
                reader.expect('=');
                set(stack, type, toJson(new TagParser(reader).readValue()), reader, id);
                reader.skipWhitespace();
                // A missing comma is accepted here and the next id is read at once, unlike
                // Minecraft, which closes the list when a value has no comma after it.
                if (reader.canRead() && reader.peek() == ',') reader.skip();
                reader.skipWhitespace();
            }
            reader.expect(']');
        }
        return stack;
    }

    private static <T> void set(ItemStack stack, DataComponentType<T> type, JsonElement value, StringReader reader, ResourceLocation id) throws CommandSyntaxException {
        var result = type.codec().parse(JsonOps.INSTANCE, value);
        if (result.error().isPresent()) throw ERROR_MALFORMED_COMPONENT.createWithContext(reader, id, result.error().get().message());
        // A component given twice keeps its last value in this stub, unlike Minecraft, which
        // rejects a repeated component.
        stack.set(type, result.getOrThrow());
    }

    private static ResourceLocation readId(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        while (reader.canRead() && isAllowedInId(reader.peek())) reader.skip();
        ResourceLocation id = ResourceLocation.tryParse(reader.getString().substring(start, reader.getCursor()));
        if (id == null) throw ERROR_UNKNOWN_ITEM.createWithContext(reader, reader.getString().substring(start, reader.getCursor()));
        return id;
    }

    private static boolean isAllowedInId(char c) {
        return c >= 'a' && c <= 'z' || c >= '0' && c <= '9' || "_-.:/".indexOf(c) >= 0;
    }

    /**
     * The tag as JSON, so that the component's codec reads it with JsonOps (a byte 1/0 reads as a boolean).
     */
    private static JsonElement toJson(Tag tag) {
        if (tag instanceof CompoundTag compound) {
            JsonObject object = new JsonObject();
            compound.getAllKeys().forEach(key -> object.add(key, toJson(compound.get(key))));
            return object;
        }
        if (tag instanceof ListTag list) {
            JsonArray array = new JsonArray();
            list.forEach(element -> array.add(toJson(element)));
            return array;
        }
        return tag instanceof NumericTag numeric ? new JsonPrimitive(numeric.value()) : new JsonPrimitive(tag.getAsString());
    }
}
