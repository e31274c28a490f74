package com.dratetor.gravityforce.data.properties;

import com.google.gson.JsonObject;

import net.minecraft.resources.ResourceLocation;

/**
 * Fields shared by block and material properties. A null dropBlock means the block drops itself, a
 * dropCount of -1 one item, and a null stability the configured default.
 */
public abstract class BaseProperties {
    protected final ResourceLocation id;
    protected final ResourceLocation dropBlock;
    protected final int dropCount;
    protected final boolean slides;
    protected final boolean wetSlide;
    protected final ResourceLocation stability;

    protected BaseProperties(ResourceLocation id, ResourceLocation dropBlock, int dropCount, boolean slides, boolean wetSlide, ResourceLocation stability) {
        this.id = id;
        this.dropBlock = dropBlock;
        this.dropCount = dropCount;
        this.slides = slides;
        this.wetSlide = wetSlide;
        this.stability = stability;
    }

    public ResourceLocation id() {
        return id;
    }

    public ResourceLocation dropBlock() {
        return dropBlock;
    }

    public int dropCount() {
        return dropCount;
    }

    public boolean slides() {
        return slides;
    }

    public boolean wetSlide() {
        return wetSlide;
    }

    public ResourceLocation stability() {
        return stability;
    }

    public abstract JsonObject toJson();
}
