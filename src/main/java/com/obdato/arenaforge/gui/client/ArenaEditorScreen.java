package com.obdato.arenaforge.gui.client;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.obdato.arenaforge.gui.ArenaEditorContainer;

import net.minecraft.client.gui.screen.inventory.ContainerScreen;
import net.minecraft.entity.player.PlayerInventory;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.ITextComponent;

/**
 * Client screen of the arena editor: drawn as a six-row chest, with no player inventory below the
 * buttons.
 */
public class ArenaEditorScreen extends ContainerScreen<ArenaEditorContainer> {

    private static final ResourceLocation CHEST_TEXTURE = new ResourceLocation("textures/gui/container/generic_54.png");
    private static final int ROWS = 6;

    public ArenaEditorScreen(ArenaEditorContainer container, PlayerInventory playerInventory, ITextComponent title) {
        super(container, playerInventory, title);
        // 17 pixels of title bar, then the rows of 18-pixel slots, then the chest's bottom edge.
        this.field_147000_g = 17 + ROWS * 18 + 7;
    }

    @Override
    public void func_230430_a_(MatrixStack matrixStack, int mouseX, int mouseY, float partialTicks) {
        // The buttons' labels and values live in their item names, so the hovered one is shown.
        this.func_230446_a_(matrixStack);
        super.func_230430_a_(matrixStack, mouseX, mouseY, partialTicks);
        this.func_230459_a_(matrixStack, mouseX, mouseY);
    }

    @Override
    protected void func_230451_b_(MatrixStack matrixStack, int mouseX, int mouseY) {
        // Only the title: the panel has no player inventory to label.
        this.field_230712_o_.func_243248_b(matrixStack, this.field_230704_d_, this.field_238742_p_, this.field_238743_q_, 4210752);
    }

    @Override
    protected void func_230450_a_(MatrixStack matrixStack, float partialTicks, int mouseX, int mouseY) {
        this.field_230706_i_.func_110434_K().func_110577_a(CHEST_TEXTURE);
        // The top part of the chest texture holds the title bar and the rows; its bottom edge
        // sits at y 215.
        this.func_238474_b_(matrixStack, this.field_147003_i, this.field_147009_r, 0, 0, this.field_146999_f, 17 + ROWS * 18);
        this.func_238474_b_(matrixStack, this.field_147003_i, this.field_147009_r + 17 + ROWS * 18, 0, 215, this.field_146999_f, 7);
    }
}
