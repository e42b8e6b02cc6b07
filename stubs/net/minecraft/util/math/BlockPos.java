// Stand-in for the game's block position; positions are told apart as objects.
package net.minecraft.util.math;

public class BlockPos {
}
