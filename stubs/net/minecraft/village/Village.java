// Stand-in for the game's village, with its door check alone.
package net.minecraft.village;

import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

public class Village {
	private final World world;

	public Village(World world) {
		this.world = world;
	}

	private boolean isWoodDoor(BlockPos pos) {
		return world.getBlockState(pos);
	}
}
