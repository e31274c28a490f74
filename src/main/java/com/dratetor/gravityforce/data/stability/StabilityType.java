/*
 * An immutable set of physics settings identified by a location: a physics switch, a support
 * distance, minimum and maximum fall values, and three flags. Builder assembles one in code and
 * hands it to a consumer through save. Its static fromJson and fromNetwork read one, and toJson
 * and toNetwork write one. The id is stored but never written to JSON or the buffer, so readers
 * receive it as a separate argument.
 */
package com.dratetor.gravityforce.data.stability;

import com.google.gson.JsonObject;

import java.util.Objects;
import java.util.function.Consumer;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.GsonHelper;

import org.jetbrains.annotations.Nullable;

public final class StabilityType {
    private final ResourceLocation id;
    private final boolean enablePhysics;
    private final int supportDist;
    private final int minFall;
    private final int maxFall;
    private final boolean canHang;
    private final boolean holdOther;
    private final boolean checkAbove;

    public StabilityType(ResourceLocation id, boolean enablePhysics, int supportDist, int minFall, int maxFall, boolean canHang, boolean holdOther, boolean checkAbove) {
        this.id = id;
        this.enablePhysics = enablePhysics;
        this.supportDist = supportDist;
        this.minFall = minFall;
        this.maxFall = maxFall;
        this.canHang = canHang;
        this.holdOther = holdOther;
        this.checkAbove = checkAbove;
    }

    public ResourceLocation id() {
        return id;
    }

    public boolean enablePhysics() {
        return enablePhysics;
    }

    public int supportDist() {
        return supportDist;
    }

    public int minFall() {
        return minFall;
    }

    public int maxFall() {
        return maxFall;
    }

    public boolean canHang() {
        return canHang;
    }

    public boolean holdOther() {
        return holdOther;
    }

    public boolean checkAbove() {
        return checkAbove;
    }

    /**
     * Unlike MaterialProperties, equality here includes id, so the same settings under two ids are
     * different values. hashCode hashes the same eight fields.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) return true;
        if (obj == null || obj.getClass() != this.getClass()) return false;
        var that = (StabilityType) obj;
        return Objects.equals(this.id, that.id) &&
                this.enablePhysics == that.enablePhysics &&
                this.supportDist == that.supportDist &&
                this.minFall == that.minFall &&
                this.maxFall == that.maxFall &&
                this.canHang == that.canHang &&
                this.holdOther == that.holdOther &&
                this.checkAbove == that.checkAbove;
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, enablePhysics, supportDist, minFall, maxFall, canHang, holdOther, checkAbove);
    }

    @Override
    public String toString() {
        return "StabilityType[" +
                "id=" + id + ", " +
                "enablePhysics=" + enablePhysics + ", " +
                "supportDist=" + supportDist + ", " +
                "minFall=" + minFall + ", " +
                "maxFall=" + maxFall + ", " +
                "canHang=" + canHang + ", " +
                "holdOther=" + holdOther + ", " +
                "checkAbove=" + checkAbove + ']';
    }

    /**
     * Writes all seven settings with no omissions and without the id, so whoever reads the JSON
     * back must supply the id to fromJson.
     */
    public JsonObject toJson() {
        JsonObject jsonobject = new JsonObject();
        jsonobject.addProperty("enablePhysics", enablePhysics);
        jsonobject.addProperty("supportDist", supportDist);
        jsonobject.addProperty("minFall", minFall);
        jsonobject.addProperty("maxFall", maxFall);
        jsonobject.addProperty("canHang", canHang);
        jsonobject.addProperty("holdOther", holdOther);
        jsonobject.addProperty("checkAbove", checkAbove);
        return jsonobject;
    }

    /**
     * Fields start at Java defaults, false and 0. These differ from the fallbacks fromJson passes:
     * a Builder with nothing set gives enablePhysics false and minFall and maxFall 0, while
     * fromJson passes true and -1 as its fallbacks.
     */
    public static class Builder {
        private boolean enablePhysics;
        private int supportDist;
        private int minFall;
        private int maxFall;
        private boolean canHang;
        private boolean holdOther;
        private boolean checkAbove;

        public Builder setEnablePhysics(boolean enablePhysics) {
            this.enablePhysics = enablePhysics;
            return this;
        }

        public Builder setSupportDist(int supportDist) {
            this.supportDist = supportDist;
            return this;
        }

        public Builder setMinFall(int minFall) {
            this.minFall = minFall;
            return this;
        }

        public Builder setMaxFall(int maxFall) {
            this.maxFall = maxFall;
            return this;
        }

        public Builder setCanHang(boolean canHang) {
            this.canHang = canHang;
            return this;
        }

        public Builder setHoldOther(boolean holdOther) {
            this.holdOther = holdOther;
            return this;
        }

        public Builder setCheckAbove(boolean checkAbove) {
            this.checkAbove = checkAbove;
            return this;
        }

        public StabilityType save(Consumer<StabilityType> typeConsumer, String name) {
            return save(typeConsumer, ResourceLocation.m_135820_(name));
        }

        /**
         * Returns the same instance it hands to the consumer, so a single call both records the
         * value and yields it.
         */
        public StabilityType save(Consumer<StabilityType> typeConsumer, ResourceLocation id) {
            StabilityType stabilityType = build(id);
            typeConsumer.accept(stabilityType);
            return stabilityType;
        }

        public StabilityType build(ResourceLocation location) {
            return new StabilityType(location, enablePhysics, supportDist, minFall, maxFall, canHang, holdOther, checkAbove);
        }


        /**
         * Each read passes a fallback: enablePhysics true, supportDist 0, minFall and maxFall -1,
         * and the other flags false. Unlike MaterialProperties.fromJson, nothing here throws its
         * own exception.
         */
        public static StabilityType fromJson(ResourceLocation location, JsonObject jsonObject) {
            boolean enablePhysics = GsonHelper.m_13855_(jsonObject, "enablePhysics", true);
            int supportDist = GsonHelper.m_13824_(jsonObject, "supportDist", 0);
            int minFall = GsonHelper.m_13824_(jsonObject, "minFall", -1);
            int maxFall = GsonHelper.m_13824_(jsonObject, "maxFall", -1);
            boolean canHang = GsonHelper.m_13855_(jsonObject, "canHang", false);
            boolean holdOther = GsonHelper.m_13855_(jsonObject, "holdOther", false);
            boolean checkAbove = GsonHelper.m_13855_(jsonObject, "checkAbove", false);

            return new StabilityType(location, enablePhysics, supportDist, minFall, maxFall, canHang, holdOther, checkAbove);
        }

        /**
         * Uses a fixed layout of one boolean, three ints, then three booleans. That is 16 bytes in
         * total, since ByteBuf writes an int as four bytes and a boolean as one. The order must
         * match toNetwork exactly.
         */
        @Nullable
        public static StabilityType fromNetwork(ResourceLocation location, FriendlyByteBuf byteBuf) {
            boolean enablePhysics = byteBuf.readBoolean();
            int supportDist = byteBuf.readInt();
            int minFall = byteBuf.readInt();
            int maxFall = byteBuf.readInt();
            boolean canHang = byteBuf.readBoolean();
            boolean holdOther = byteBuf.readBoolean();
            boolean checkAbove = byteBuf.readBoolean();
            return new StabilityType(location, enablePhysics, supportDist, minFall, maxFall, canHang, holdOther, checkAbove);
        }

        /**
         * Writes the fields in the order fromNetwork reads them. The id is left out, so the
         * receiver must already know it.
         */
        public static void toNetwork(FriendlyByteBuf byteBuf, StabilityType stabilityType) {
            byteBuf.writeBoolean(stabilityType.enablePhysics);
            byteBuf.writeInt(stabilityType.supportDist);
            byteBuf.writeInt(stabilityType.minFall);
            byteBuf.writeInt(stabilityType.maxFall);
            byteBuf.writeBoolean(stabilityType.canHang);
            byteBuf.writeBoolean(stabilityType.holdOther);
            byteBuf.writeBoolean(stabilityType.checkAbove);
        }
    }
}
