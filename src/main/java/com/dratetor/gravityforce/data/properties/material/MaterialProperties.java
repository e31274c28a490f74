/*
 * Holds per-material settings that link a material id to a drop block and count, two sliding flags
 * and a stability id, and moves them between code, JSON and a network buffer. The shared fields
 * come from BaseProperties, and this class adds only material. Builder creates instances in code
 * through build or save. Its static fromJson and fromNetwork read instances, and toJson and
 * toNetwork write them. The id is never part of the JSON or buffer contents, so callers pass it in
 * separately when reading.
 */
package com.dratetor.gravityforce.data.properties.material;

import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.dratetor.gravityforce.data.properties.BaseProperties;

import java.util.Objects;
import java.util.function.Consumer;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.GsonHelper;

import org.jetbrains.annotations.Nullable;

public final class MaterialProperties extends BaseProperties {

    /**
     * The material id: the only field this class adds to BaseProperties, and the only one fromJson
     * requires to be non-empty.
     */
    private final ResourceLocation material;

    public MaterialProperties(ResourceLocation id, ResourceLocation material, ResourceLocation dropBlock, int dropCount, boolean slides, boolean wetSlide, ResourceLocation stability) {
        super(id, dropBlock, dropCount, slides, wetSlide, stability);
        this.material = material;
    }

    public ResourceLocation material() {
        return material;
    }

    /**
     * Compares every field except id, so two entries loaded under different ids with the same
     * values are equal. hashCode uses the same field set so the two stay consistent.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) return true;
        if (obj == null || obj.getClass() != this.getClass()) return false;
        var that = (MaterialProperties) obj;
        return Objects.equals(this.material, that.material) &&
                Objects.equals(this.dropBlock, that.dropBlock) &&
                Objects.equals(this.dropCount, that.dropCount) &&
                this.slides == that.slides &&
                this.wetSlide == that.wetSlide &&
                Objects.equals(this.stability, that.stability);
    }

    @Override
    public int hashCode() {
        return Objects.hash(material, dropBlock, dropCount, slides, wetSlide, stability);
    }

    @Override
    public String toString() {
        return "MaterialProperties[" +
                "id=" + id + ", " +
                "material=" + material + ", " +
                "dropBlock=" + dropBlock + ", " +
                "dropCount=" + dropCount + ", " +
                "slides=" + slides + ", " +
                "wetSlide=" + wetSlide + ", " +
                "stability=" + stability + ']';
    }

    /**
     * Writes JSON without the id and leaves out a null dropBlock, a null stability and a dropCount
     * of -1. For example, a no-argument Builder with only material set produces just the material,
     * slides and wetSlide keys.
     */
    @Override
    public JsonObject toJson() {
        JsonObject jsonobject = new JsonObject();
        jsonobject.addProperty("material", material.toString());
        if (dropBlock != null) {
            jsonobject.addProperty("dropBlock", dropBlock.toString());
        }
        if (dropCount != -1) {
            jsonobject.addProperty("dropCount", dropCount);
        }
        jsonobject.addProperty("slides", slides);
        jsonobject.addProperty("wetSlide", wetSlide);
        if (stability != null) {
            jsonobject.addProperty("stability", stability.toString());
        }

        return jsonobject;
    }

    /**
     * Collects values for a MaterialProperties. The drop block and count are fixed by the chosen
     * constructor and cannot change later, and the other setters return this for chaining. Values
     * that are never set stay null or false.
     */
    public static class Builder {
        private ResourceLocation material;
        private final ResourceLocation dropBlock;
        private final int dropCount;
        private boolean slides;
        private boolean wetSlide;
        private ResourceLocation stability;

        /**
         * No drop block, and -1 marks an unset drop count, which is the value toJson leaves out.
         */
        public Builder() {
            this.dropBlock = null;
            this.dropCount = -1;
        }

        public Builder(ResourceLocation resourceLocation, int count) {
            this.dropBlock = resourceLocation;
            this.dropCount = count;
        }

        /**
         * Drop block given, with the count left at the -1 unset value.
         */
        public Builder(ResourceLocation resourceLocation) {
            this.dropBlock = resourceLocation;
            this.dropCount = -1;
        }

        public Builder material(ResourceLocation type) {
            this.material = type;
            return this;
        }


        public Builder slides(boolean slides) {
            this.slides = slides;
            return this;
        }

        public Builder wetSlide(boolean slides) {
            this.wetSlide = slides;
            return this;
        }

        public Builder stability(ResourceLocation stability) {
            this.stability = stability;
            return this;
        }

        public MaterialProperties save(Consumer<MaterialProperties> typeConsumer, String name) {
            return save(typeConsumer, ResourceLocation.m_135820_(name));
        }

        /**
         * Builds under the given id, hands the result to the consumer, then returns that same
         * instance so the caller can keep it too.
         */
        public MaterialProperties save(Consumer<MaterialProperties> typeConsumer, ResourceLocation id) {
            MaterialProperties materialProperties = build(id);
            typeConsumer.accept(materialProperties);
            return materialProperties;
        }

        /**
         * Passes material through unchecked; fromJson is the path that rejects an empty material.
         */
        public MaterialProperties build(ResourceLocation id) {
            return new MaterialProperties(id, material, dropBlock, dropCount, slides, wetSlide, stability);
        }

        /**
         * Empty strings for dropBlock and stability become null, matching the keys toJson skips.
         * An empty material is refused with a JsonParseException that names the location.
         */
        public static MaterialProperties fromJson(ResourceLocation location, JsonObject jsonObject) {
            String materialName = GsonHelper.m_13851_(jsonObject, "material", "");
            ResourceLocation materialLocation = materialName.isEmpty() ? null : ResourceLocation.m_135820_(materialName);
            if (materialLocation == null) {
                throw new JsonParseException("No 'material' found in Material Properties " + location);
            }
            String dropBlockString = GsonHelper.m_13851_(jsonObject, "dropBlock", "");
            ResourceLocation dropBlockLocation = dropBlockString.isEmpty() ? null : ResourceLocation.m_135820_(dropBlockString);
            // The -1 here pairs with toJson omitting dropCount when it equals -1.
            int dropCount = GsonHelper.m_13824_(jsonObject, "dropCount", -1);
            boolean slides = GsonHelper.m_13855_(jsonObject, "slides", false);
            boolean wetSlide = GsonHelper.m_13855_(jsonObject, "wetSlide", false);
            String stability = GsonHelper.m_13851_(jsonObject, "stability", "");
            ResourceLocation stabilityLocation = stability.isEmpty() ? null : ResourceLocation.m_135820_(stability);

            return new MaterialProperties(location, materialLocation, dropBlockLocation, dropCount, slides, wetSlide, stabilityLocation);
        }

        /**
         * Reads fields in exactly the order toNetwork writes them: material, dropBlock string,
         * dropCount int, slides, wetSlide, then the stability string. A change to one side must be
         * made to the other, or later fields are read from the wrong bytes.
         */
        @Nullable
        public static MaterialProperties fromNetwork(ResourceLocation location, FriendlyByteBuf byteBuf) {
            ResourceLocation material = byteBuf.m_130281_();
            String dropBlock = byteBuf.m_130277_();
            ResourceLocation dropBlockLocation = dropBlock.isEmpty() ? null : ResourceLocation.m_135820_(dropBlock);
            int dropCount = byteBuf.readInt();
            boolean slides = byteBuf.readBoolean();
            boolean wetSlide = byteBuf.readBoolean();
            String stability = byteBuf.m_130277_();
            ResourceLocation stabilityLocation = stability.isEmpty() ? null : ResourceLocation.m_135820_(stability);
            return new MaterialProperties(location, material, dropBlockLocation, dropCount, slides, wetSlide, stabilityLocation);
        }

        /**
         * A null dropBlock or stability is sent as an empty string, which fromNetwork turns back
         * into null. dropCount is sent as is, so -1 survives the round trip.
         */
        public static void toNetwork(FriendlyByteBuf byteBuf, MaterialProperties properties) {
            byteBuf.m_130085_(properties.material);
            byteBuf.m_130070_(properties.dropBlock == null ? "" : properties.dropBlock.toString());
            byteBuf.writeInt(properties.dropCount);
            byteBuf.writeBoolean(properties.slides);
            byteBuf.writeBoolean(properties.wetSlide);
            byteBuf.m_130070_(properties.stability == null ? "" : properties.stability.toString());
        }
    }
}
