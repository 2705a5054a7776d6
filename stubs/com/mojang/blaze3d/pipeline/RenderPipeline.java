// Stand-in for Minecraft's RenderPipeline (host stub): a name only, nothing is rendered.
package com.mojang.blaze3d.pipeline;

public record RenderPipeline(String name) {}
