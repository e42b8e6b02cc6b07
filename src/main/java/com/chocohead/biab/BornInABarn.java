/*
 * Forge loading plugin that registers itself as a class transformer and rewrites two village
 * classes at load time. For each class it adds a guard to the start of one door-testing method, so
 * the method returns false when the world reports the given position as not loaded. On Forge
 * builds from 2623 onward it also deletes fixed instruction ranges from two other methods of the
 * same class. Method and field names switch between readable and func_/field_ forms, depending on
 * whether the class name was remapped.
 */
package com.chocohead.biab;

import java.util.Iterator;
import java.util.Map;

import net.minecraft.launchwrapper.IClassTransformer;
import net.minecraftforge.common.ForgeVersion;
import net.minecraftforge.fml.relauncher.IFMLLoadingPlugin;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FieldInsnNode;
import org.objectweb.asm.tree.FrameNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.JumpInsnNode;
import org.objectweb.asm.tree.LabelNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.VarInsnNode;

@IFMLLoadingPlugin.SortingIndex(1001)
@IFMLLoadingPlugin.Name("Born in a Barn")
public final class BornInABarn implements IFMLLoadingPlugin, IClassTransformer {
	@Override
	public String getSetupClass() {
		return null;
	}

	@Override
	public void injectData(Map<String, Object> data) {
	}

	@Override
	public String getModContainerClass() {
		return null;
	}

	@Override
	public String[] getASMTransformerClass() {
		// Names this class itself, so the same instance type serves as both plugin and
		// transformer.
		return new String[] {BornInABarn.class.getName()};
	}

	@Override
	public String getAccessTransformerClass() {
		return null;
	}

	@Override
	public byte[] transform(String name, String transformedName, byte[] basicClass) {
		switch (transformedName) {
		case "net.minecraft.village.VillageCollection":
			String test;
			// Identical raw and transformed names mean the game is running with readable names, so
			// those names are used instead of the func_ ones.
			if (name.equals(transformedName)) { //Dev
				test = "isWoodDoor";
			} else { //Obf
				test = "func_176058_f"; //Careful if changing signature
			}
			return poke(basicClass, test, "field_75556_a");

		case "net.minecraft.village.Village":
			if (name.equals(transformedName)) { //Dev
				test = "isWoodDoor";
			} else { //Obf
				test = "func_179860_f"; //Careful if changing signature
			}
			return poke(basicClass, test, "field_75586_a");
		}
		// Every other class passes through untouched.
		return basicClass;
	}

	private static byte[] poke(byte[] basicClass, String targetName, String worldField) {
		ClassNode node = new ClassNode();
		new ClassReader(basicClass).accept(node, 0);
		// Checked once per class; only when true are the extra deletions applied.
		boolean extra = ForgeVersion.getBuildVersion() >= 2623;
		for (MethodNode method : node.methods) {
			String removeDeadAndOutOfRangeDoors = targetName.startsWith("func_") ? "func_75557_k" : "removeDeadAndOutOfRangeDoors";
			String addDoorsAround = targetName.startsWith("func_") ? "func_180609_b" : "addDoorsAround";
			// The loop stops after the target method is patched, so methods listed after it are
			// not checked for deletions.
			if (targetName.equals(method.name)) {
				AbstractInsnNode start = method.instructions.getFirst();

				//Return false straight away if the block isn't loaded
				InsnList patch = new InsnList();
				patch.add(new VarInsnNode(Opcodes.ALOAD, 0));
				patch.add(new FieldInsnNode(Opcodes.GETFIELD, node.name, targetName.startsWith("func_") ? worldField : "world", "Lnet/minecraft/world/World;"));
				patch.add(new VarInsnNode(Opcodes.ALOAD, 1));
				patch.add(new MethodInsnNode(Opcodes.INVOKEVIRTUAL, "net/minecraft/world/World", targetName.startsWith("func_") ? "func_175667_e" : "isBlockLoaded", "(Lnet/minecraft/util/math/BlockPos;)Z", false));
				LabelNode normal = new LabelNode();
				// IFNE jumps past the early return when isBlockLoaded is true; otherwise the
				// method pushes 0 and returns false.
				patch.add(new JumpInsnNode(Opcodes.IFNE, normal));
				patch.add(new InsnNode(Opcodes.ICONST_0));
				patch.add(new InsnNode(Opcodes.IRETURN));
				patch.add(normal);
				// The stack is empty and locals are unchanged at this label, so F_SAME is enough;
				// ClassWriter(0) below computes no frames itself.
				patch.add(new FrameNode(Opcodes.F_SAME, 0, null, 0, null));

				method.instructions.insert(start, patch);

				break;
			} else if (extra) {
				if (removeDeadAndOutOfRangeDoors.equals(method.name)) {
					splice("removeDeadAndOutOfRangeDoors", method.instructions, 50, 8);
				} else if (addDoorsAround.equals(method.name)) {
					splice("addDoorsAround", method.instructions, 2, 10);
				}
			}
		}
		ClassWriter writer = new ClassWriter(0);
		node.accept(writer);
		return writer.toByteArray();
	}

	private static void splice(String name, InsnList list, int from, int length) {
		// The iterator starts at index from, and each next/remove pair deletes one instruction,
		// e.g. from 50 with length 8 removes indices 50 to 57.
		Iterator<AbstractInsnNode> it = list.iterator(from);
		while (length > 0) { //Delete specified length of instructions
			it.next();
			it.remove();
			length--;
		}
	}
}
