// Stand-in for the game's village collection, with Forge's check in addDoorsAround.
package net.minecraft.village;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

public class VillageCollection {
	private final World world;
	public final List<BlockPos> newDoors = new ArrayList<>();

	public VillageCollection(World world) {
		this.world = world;
	}

	private void addDoorsAround(BlockPos central) {
		if (!this.world.isAreaLoaded(central, 16)) return;
		// Checks only the central position, whereas the game's method scans each block in a box
		// around it.
		if (isWoodDoor(central)) newDoors.add(central);
	}

	private boolean isWoodDoor(BlockPos pos) {
		return world.getBlockState(pos);
	}
}
