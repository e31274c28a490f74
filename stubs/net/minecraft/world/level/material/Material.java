// Stand-in for Minecraft's Material: the vanilla materials with the flags the callers query.
package net.minecraft.world.level.material;

public final class Material {
	public static final Material f_76296_ = new Material(false, true);
	public static final Material f_76298_ = new Material(false, false);
	public static final Material f_76299_ = new Material(false, false);
	public static final Material f_76300_ = new Material(false, false);
	public static final Material f_76301_ = new Material(false, false);
	public static final Material f_76302_ = new Material(false, true);
	public static final Material f_76303_ = new Material(false, true);
	public static final Material f_76304_ = new Material(false, true);
	public static final Material f_76305_ = new Material(false, true);
	public static final Material f_76307_ = new Material(false, true);
	public static final Material f_76308_ = new Material(false, true);
	public static final Material f_76309_ = new Material(false, true);
	public static final Material f_76310_ = new Material(false, false);
	public static final Material f_76311_ = new Material(false, false);
	public static final Material f_164532_ = new Material(false, false);
	public static final Material f_76270_ = new Material(false, false);
	public static final Material f_164533_ = solid();
	public static final Material f_76312_ = solid();
	public static final Material f_76313_ = solid();
	public static final Material f_76314_ = solid();
	public static final Material f_76315_ = solid();
	public static final Material f_76316_ = solid();
	public static final Material f_76317_ = solid();
	public static final Material f_76318_ = solid();
	public static final Material f_76319_ = solid();
	public static final Material f_76320_ = solid();
	public static final Material f_76321_ = solid();
	public static final Material f_76271_ = solid();
	public static final Material f_76272_ = solid();
	public static final Material f_76273_ = solid();
	public static final Material f_76274_ = solid();
	public static final Material f_76275_ = solid();
	public static final Material f_76276_ = solid();
	public static final Material f_76277_ = solid();
	public static final Material f_76278_ = solid();
	public static final Material f_76279_ = solid();
	public static final Material f_76280_ = solid();
	public static final Material f_76281_ = solid();
	public static final Material f_76282_ = solid();
	public static final Material f_76283_ = solid();
	public static final Material f_164530_ = solid();
	public static final Material f_76285_ = solid();
	public static final Material f_76286_ = solid();
	public static final Material f_76287_ = solid();
	public static final Material f_164531_ = solid();

	private final boolean blocksMotion;
	private final boolean replaceable;

	/**
	 * Keeps only the motion and replaceable flags; Minecraft's Material also carries a map colour,
	 * a push reaction and liquid, solid and flammable flags.
	 */
	private Material(boolean blocksMotion, boolean replaceable) {
		this.blocksMotion = blocksMotion;
		this.replaceable = replaceable;
	}

	private static Material solid() {
		return new Material(true, false);
	}

	public boolean m_76334_() {
		return blocksMotion;
	}

	public boolean m_76336_() {
		return replaceable;
	}
}
