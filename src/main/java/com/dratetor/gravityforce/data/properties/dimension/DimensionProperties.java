/*
 * Stores whether physics runs in one dimension and moves that setting between code-built defaults,
 * JSON and network buffers through the nested Builder. fromNetwork reads exactly the two values
 * that toNetwork writes. equals and hashCode compare the dimension and the physics flag but not
 * the id, so the same settings loaded from two files are equal.
 */
package com.dratetor.gravityforce.data.properties.dimension;

import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.util.Objects;
import java.util.function.Consumer;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.GsonHelper;

import org.jetbrains.annotations.Nullable;

/**
 * Whether physics runs in one dimension. The id is the file id; dimension() is the level it applies to.
 */
public final class DimensionProperties {

    /**
     * Not written by toJson or toNetwork. Readers take it from the location argument instead.
     */
    private final ResourceLocation id;
    private final ResourceLocation dimension;
    private final boolean physics;

    public DimensionProperties(ResourceLocation id, ResourceLocation dimension, boolean physics) {
        this.id = id;
        this.dimension = dimension;
        this.physics = physics;
    }

    public ResourceLocation id() {
        return id;
    }

    public ResourceLocation dimension() {
        return dimension;
    }

    public boolean physics() {
        return physics;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) return true;
        if (obj == null || obj.getClass() != this.getClass()) return false;
        var that = (DimensionProperties) obj;
        // The id is left out here and in hashCode, so the two stay consistent.
        return Objects.equals(this.dimension, that.dimension) &&
                this.physics == that.physics;
    }

    @Override
    public int hashCode() {
        return Objects.hash(dimension, physics);
    }

    @Override
    public String toString() {
        return "DimensionProperties[" +
                "id=" + id + ", " +
                "dimension=" + dimension + ", " +
                "physics=" + physics + ']';
    }

    /**
     * Both fields are always written, and fromJson reads both keys back.
     */
    public JsonObject toJson() {
        JsonObject jsonobject = new JsonObject();
        jsonobject.addProperty("dimension", dimension.toString());
        jsonobject.addProperty("physics", physics);
        return jsonobject;
    }

    /**
     * Without a call to physics(...), the builder produces false, whereas a JSON file without a
     * "physics" key produces true (see fromJson). Code-built and file-loaded defaults therefore
     * differ.
     */
    public static class Builder {
        private final ResourceLocation dimension;
        private boolean physics;

        public Builder(ResourceLocation dimension) {
            this.dimension = dimension;
        }

        public Builder physics(boolean physics) {
            this.physics = physics;
            return this;
        }

        public DimensionProperties save(Consumer<DimensionProperties> typeConsumer, String name) {
            return save(typeConsumer, ResourceLocation.m_135820_(name));
        }

        public DimensionProperties save(Consumer<DimensionProperties> typeConsumer, ResourceLocation id) {
            DimensionProperties dimensionProperties = build(id);
            typeConsumer.accept(dimensionProperties);
            return dimensionProperties;
        }

        public DimensionProperties build(ResourceLocation id) {
            return new DimensionProperties(id, dimension, physics);
        }

        /**
         * A missing or empty "dimension" throws JsonParseException that names the file location,
         * so no instance exists without a dimension.
         */
        public static DimensionProperties fromJson(ResourceLocation location, JsonObject jsonObject) {
            String dimensionName = GsonHelper.m_13851_(jsonObject, "dimension", "");
            ResourceLocation dimensionLocation = dimensionName.isEmpty() ? null : ResourceLocation.m_135820_(dimensionName);
            if (dimensionLocation == null) {
                throw new JsonParseException("No 'dimension' found in Dimension Properties " + location);
            }
            // An absent key means physics on, so a file that only names a dimension keeps physics
            // running there.
            boolean physics = GsonHelper.m_13855_(jsonObject, "physics", true);

            return new DimensionProperties(location, dimensionLocation, physics);
        }

        /**
         * Reads the dimension and then the boolean, the same order toNetwork writes them in. The
         * id comes from the caller.
         */
        @Nullable
        public static DimensionProperties fromNetwork(ResourceLocation location, FriendlyByteBuf byteBuf) {
            ResourceLocation dimension = byteBuf.m_130281_();
            boolean physics = byteBuf.readBoolean();
            return new DimensionProperties(location, dimension, physics);
        }

        public static void toNetwork(FriendlyByteBuf byteBuf, DimensionProperties properties) {
            byteBuf.m_130085_(properties.dimension);
            byteBuf.writeBoolean(properties.physics);
        }
    }
}
