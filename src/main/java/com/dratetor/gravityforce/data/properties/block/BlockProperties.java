/*
 * Holds the data-driven settings of one block and moves them between code-built defaults, JSON
 * files and network buffers. The nested Builder creates instances from code through build or save,
 * from a parsed file through fromJson, and from a buffer through fromNetwork, which reads exactly
 * what toNetwork writes. An optional reference is null in memory, an absent key in JSON and an
 * empty string on the wire. A dropCount of -1 means unset. equals and hashCode leave out the id,
 * so two files with identical contents compare equal.
 */
package com.dratetor.gravityforce.data.properties.block;

import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.dratetor.gravityforce.data.properties.BaseProperties;

import java.util.Objects;
import java.util.function.Consumer;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.GsonHelper;

import org.jetbrains.annotations.Nullable;

public final class BlockProperties extends BaseProperties {

    /**
     * toJson calls toString on this without a null check, so an instance that is written to JSON
     * needs a block.
     */
    private final ResourceLocation block;
    private final ResourceLocation intermediaryBlock;

    public BlockProperties(ResourceLocation id, ResourceLocation block, ResourceLocation dropBlock, int dropCount, ResourceLocation intermediaryBlock, boolean slides, boolean wetSlide, ResourceLocation stability) {
        super(id, dropBlock, dropCount, slides, wetSlide, stability);
        this.block = block;
        this.intermediaryBlock = intermediaryBlock;
    }

    public ResourceLocation blockLocation() {
        return block;
    }

    /**
     * The block this one turns into before it falls, or null when it falls at once.
     */
    public ResourceLocation intermediaryBlock() {
        return intermediaryBlock;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) return true;
        if (obj == null || obj.getClass() != this.getClass()) return false;
        var that = (BlockProperties) obj;
        // The id is not compared. Properties loaded under different file ids but with the same
        // fields are equal, and hashCode hashes the same field set.
        return Objects.equals(this.block, that.block) &&
                Objects.equals(this.dropBlock, that.dropBlock) &&
                this.dropCount == that.dropCount &&
                Objects.equals(this.intermediaryBlock, that.intermediaryBlock) &&
                this.slides == that.slides &&
                this.wetSlide == that.wetSlide &&
                Objects.equals(this.stability, that.stability);
    }

    @Override
    public int hashCode() {
        return Objects.hash(block, dropBlock, dropCount, intermediaryBlock, slides, wetSlide, stability);
    }

    @Override
    public String toString() {
        return "BlockProperties[" +
                "id=" + id + ", " +
                "block=" + block + ", " +
                "dropBlock=" + dropBlock + ", " +
                "dropCount=" + dropCount + ", " +
                "intermediaryBlock=" + intermediaryBlock + ", " +
                "slides=" + slides + ", " +
                "wetSlide=" + wetSlide + ", " +
                "stability=" + stability + ']';
    }

    /**
     * Each optional field is skipped at its unset value (null, or -1 for dropCount), and fromJson
     * restores that same value when the key is missing. For example, dropBlock null and dropCount
     * -1 give JSON with only block, slides and wetSlide. The id is never written, because fromJson
     * takes it from the file location.
     */
    @Override
    public JsonObject toJson() {
        JsonObject jsonobject = new JsonObject();
        jsonobject.addProperty("block", block.toString());
        if (dropBlock != null) {
            jsonobject.addProperty("dropBlock", dropBlock.toString());
        }
        if (dropCount != -1) {
            jsonobject.addProperty("dropCount", dropCount);
        }
        if (intermediaryBlock != null) {
            jsonobject.addProperty("intermediaryBlock", intermediaryBlock.toString());
        }
        jsonobject.addProperty("slides", slides);
        jsonobject.addProperty("wetSlide", wetSlide);
        if (stability != null) {
            jsonobject.addProperty("stability", stability.toString());
        }

        return jsonobject;
    }

    /**
     * Fields start at null or false. No setter exists for dropCount, so builder-made properties
     * always carry -1.
     */
    public static class Builder {
        private final ResourceLocation block;
        private ResourceLocation dropBlock;
        private ResourceLocation intermediaryBlock;
        private boolean slides;
        private boolean wetSlide;
        private ResourceLocation stability;

        public Builder(ResourceLocation block) {
            this.block = block;
        }

        public Builder dropBlock(ResourceLocation dropBlock) {
            this.dropBlock = dropBlock;
            return this;
        }

        public Builder intermediaryBlock(ResourceLocation intermediaryBlock) {
            this.intermediaryBlock = intermediaryBlock;
            return this;
        }

        public Builder slides(boolean slides) {
            this.slides = slides;
            return this;
        }

        /**
         * Despite its parameter name, this sets only wetSlide and leaves slides untouched.
         */
        public Builder wetSlide(boolean slides) {
            this.wetSlide = slides;
            return this;
        }

        public Builder stability(ResourceLocation stability) {
            this.stability = stability;
            return this;
        }

        /**
         * Converts the name with ResourceLocation.m_135820_ and passes it to the ResourceLocation
         * overload.
         */
        public BlockProperties save(Consumer<BlockProperties> typeConsumer, String name) {
            return save(typeConsumer, ResourceLocation.m_135820_(name));
        }

        /**
         * Builds the instance, hands it to the consumer, and returns the same instance, so the
         * caller can both pass it on and keep it.
         */
        public BlockProperties save(Consumer<BlockProperties> typeConsumer, ResourceLocation id) {
            BlockProperties blockProperties = build(id);
            typeConsumer.accept(blockProperties);
            return blockProperties;
        }

        /**
         * Always passes -1, which by the BaseProperties rule means a single dropped item.
         */
        public BlockProperties build(ResourceLocation id) {
            return new BlockProperties(id, block, dropBlock, -1, intermediaryBlock, slides, wetSlide, stability);
        }

        /**
         * Only "block" is required. A missing key or an empty string both throw JsonParseException
         * that names the file location. Every other key falls back to the default passed here: an
         * empty string becomes null, dropCount becomes -1, and the booleans become false. For
         * example, {"block": "minecraft:dirt", "stability": "gravityforce:strong"} gives null
         * dropBlock and intermediaryBlock, dropCount -1, slides and wetSlide false, and stability
         * strong.
         */
        public static BlockProperties fromJson(ResourceLocation location, JsonObject jsonObject) {
            String blockName = GsonHelper.m_13851_(jsonObject, "block", "");
            ResourceLocation blockLocation = blockName.isEmpty() ? null : ResourceLocation.m_135820_(blockName);
            if (blockLocation == null) {
                throw new JsonParseException("No 'block' found in Block Properties " + location);
            }
            ResourceLocation dropBlockLocation = optionalLocation(GsonHelper.m_13851_(jsonObject, "dropBlock", ""));
            int dropCount = GsonHelper.m_13824_(jsonObject, "dropCount", -1);
            ResourceLocation intermediaryLocation = optionalLocation(GsonHelper.m_13851_(jsonObject, "intermediaryBlock", ""));
            boolean slides = GsonHelper.m_13855_(jsonObject, "slides", false);
            boolean wetSlide = GsonHelper.m_13855_(jsonObject, "wetSlide", false);
            ResourceLocation stabilityLocation = optionalLocation(GsonHelper.m_13851_(jsonObject, "stability", ""));

            return new BlockProperties(location, blockLocation, dropBlockLocation, dropCount, intermediaryLocation, slides, wetSlide, stabilityLocation);
        }

        /**
         * Reads in exactly the order toNetwork writes: block, dropBlock string, dropCount int,
         * intermediary string, two booleans, stability string. Reordering one side without the
         * other misreads every later field. The id comes from the caller, not from the buffer.
         */
        @Nullable
        public static BlockProperties fromNetwork(ResourceLocation location, FriendlyByteBuf byteBuf) {
            ResourceLocation block = byteBuf.m_130281_();
            ResourceLocation dropBlockLocation = optionalLocation(byteBuf.m_130277_());
            int dropCount = byteBuf.readInt();
            ResourceLocation intermediaryLocation = optionalLocation(byteBuf.m_130277_());
            boolean slides = byteBuf.readBoolean();
            boolean wetSlide = byteBuf.readBoolean();
            ResourceLocation stabilityLocation = optionalLocation(byteBuf.m_130277_());
            return new BlockProperties(location, block, dropBlockLocation, dropCount, intermediaryLocation, slides, wetSlide, stabilityLocation);
        }

        /**
         * Null references go out as empty strings, which optionalLocation on the reading side
         * turns back into null. dropCount is sent unchanged, so -1 survives the trip.
         */
        public static void toNetwork(FriendlyByteBuf byteBuf, BlockProperties properties) {
            byteBuf.m_130085_(properties.block);
            byteBuf.m_130070_(properties.dropBlock == null ? "" : properties.dropBlock.toString());
            byteBuf.writeInt(properties.dropCount);
            byteBuf.m_130070_(properties.intermediaryBlock == null ? "" : properties.intermediaryBlock.toString());
            byteBuf.writeBoolean(properties.slides);
            byteBuf.writeBoolean(properties.wetSlide);
            byteBuf.m_130070_(properties.stability == null ? "" : properties.stability.toString());
        }

        /**
         * Used by both the JSON and the network reader. An empty string is the only value that
         * maps to null.
         */
        private static ResourceLocation optionalLocation(String name) {
            return name.isEmpty() ? null : ResourceLocation.m_135820_(name);
        }
    }
}
