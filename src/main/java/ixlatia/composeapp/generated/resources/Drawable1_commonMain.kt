/*
 * Declares, for each entry listed here, a public read-only extension property on Res.drawable
 * whose value is a DrawableResource built on first use. Each entry is a pair of lines. The first
 * is a file-private Lazy whose block builds the descriptor from an id string and a single
 * ResourceItem path. The second is a public property that forwards reads to that Lazy with `by`.
 * Entries share no state and need no call order: the first read of a property runs its block once,
 * and later reads return the stored object.
 */
package ixlatia.composeapp.generated.resources

import org.jetbrains.compose.resources.DrawableResource

/**
 * The block passed to lazy does not run when this declaration is set up. It runs on the first read
 * of Res.drawable.ic_flag_ar, and the result stays in this Lazy for every later read. Reading
 * ic_flag_ar runs only this block, so an entry that is never read never has its DrawableResource
 * constructed.
 */
private val ic_flag_arDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_flag_ar", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_ar.xml", -1, -1))) }

/**
 * An extension property cannot have a backing field or an initializer, so delegating to a
 * top-level Lazy is what lets this accessor keep a value. The get forwards to the Lazy's getValue
 * operator, which ignores both the receiver and the property reference and returns the stored
 * value.
 */
public val Res.drawable.ic_flag_ar: DrawableResource by ic_flag_arDelegate

/**
 * The id is the literal "drawable:" followed by the same stem as the property, here
 * "drawable:ic_flag_as". Every id in the file differs from every other. A copied entry whose id
 * was left unchanged would give two properties the same id, each with its own separate
 * DrawableResource object.
 */
private val ic_flag_asDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_flag_as", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_as.xml", -1, -1))) }

/**
 * The Kotlin keyword `as` appears only as the tail of the longer identifier ic_flag_as, which is
 * read as one name, so no backticks are needed. The same holds for ic_flag_do, ic_flag_in and
 * ic_flag_is further down.
 */
public val Res.drawable.ic_flag_as: DrawableResource by ic_flag_asDelegate

/**
 * ResourceItem receives four arguments: an empty qualifier set, the relative path, and -1 twice in
 * the last two positions. These four arguments have the same shape in every entry, and only the
 * file name at the end of the path changes from one entry to the next.
 */
private val ic_flag_atDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_flag_at", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_at.xml", -1, -1))) }

/**
 * lazy without a mode argument uses the standard library's synchronized mode. If two threads read
 * ic_flag_at at the same moment before it has a value, the block runs once and both threads
 * receive the same DrawableResource.
 */
public val Res.drawable.ic_flag_at: DrawableResource by ic_flag_atDelegate

/**
 * If the block for ic_flag_au threw, the synchronized Lazy would store no value and the next read
 * would run the block again. A failure therefore surfaces at the caller's read and is not
 * remembered as a result.
 */
private val ic_flag_auDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_flag_au", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_au.xml", -1, -1))) }

/**
 * The declared type is DrawableResource, not Lazy, so callers never see the delegate. Because the
 * Lazy hands back one stored object, reading Res.drawable.ic_flag_au twice yields the same
 * reference, and a comparison with === between the two results is true.
 */
public val Res.drawable.ic_flag_au: DrawableResource by ic_flag_auDelegate

/**
 * The path is spelled out in full and embeds the package name
 * ixlatia.composeapp.generated.resources as literal text. It does not follow a change to the
 * package line at the top of the file. Both must be changed together, or the path will point at a
 * directory that no longer matches.
 */
private val ic_flag_awDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_flag_aw", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_aw.xml", -1, -1))) }

/**
 * Like every accessor here, ic_flag_aw is a val with no setter, so callers cannot replace the
 * descriptor it returns. Only editing the block of its delegate changes what it yields.
 */
public val Res.drawable.ic_flag_aw: DrawableResource by ic_flag_awDelegate

/**
 * Each delegate name is the property name with Delegate appended, and the `by` clause names it
 * directly. A mismatch between ic_flag_axDelegate and the name used after `by` therefore fails to
 * compile, unlike the strings inside the block.
 */
private val ic_flag_axDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_flag_ax", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_ax.xml", -1, -1))) }

/**
 * The compiler does not check the id or the path against anything, so a misspelt file name such as
 * ic_flag_xa.xml in place of ic_flag_ax.xml still compiles. Any mismatch with the files on disk
 * can only show up when the resource is used at run time.
 */
public val Res.drawable.ic_flag_ax: DrawableResource by ic_flag_axDelegate

/**
 * Every path here ends in .xml. If the file for ic_flag_az were stored under another extension,
 * this string would have to change with it, because the block passes the text through as written.
 */
private val ic_flag_azDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_flag_az", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_az.xml", -1, -1))) }

public val Res.drawable.ic_flag_az: DrawableResource by ic_flag_azDelegate

/**
 * Entries are sorted by their two-letter suffix, from ar to je. Nothing reads them as a sequence
 * and each pair stands alone, so moving an entry changes only where a reader finds it, not how
 * anything behaves at run time.
 */
private val ic_flag_baDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_flag_ba", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_ba.xml", -1, -1))) }

public val Res.drawable.ic_flag_ba: DrawableResource by ic_flag_baDelegate

private val ic_flag_bbDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_flag_bb", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_bb.xml", -1, -1))) }

public val Res.drawable.ic_flag_bb: DrawableResource by ic_flag_bbDelegate

/**
 * The delegate is private to this file while the property is public. Renaming ic_flag_bdDelegate
 * affects only this file, but renaming or removing ic_flag_bd breaks every caller that reads it.
 */
private val ic_flag_bdDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_flag_bd", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_bd.xml", -1, -1))) }

public val Res.drawable.ic_flag_bd: DrawableResource by ic_flag_bdDelegate

private val ic_flag_beDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_flag_be", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_be.xml", -1, -1))) }

public val Res.drawable.ic_flag_be: DrawableResource by ic_flag_beDelegate

/**
 * To add an entry, copy one pair and change the stem in five places: the delegate's declared name,
 * the id, the path's file name, the property name and the name after `by`. For this entry those
 * are ic_flag_bfDelegate, "drawable:ic_flag_bf", ic_flag_bf.xml, ic_flag_bf and
 * ic_flag_bfDelegate.
 */
private val ic_flag_bfDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_flag_bf", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_bf.xml", -1, -1))) }

public val Res.drawable.ic_flag_bf: DrawableResource by ic_flag_bfDelegate

private val ic_flag_bgDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_flag_bg", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_bg.xml", -1, -1))) }

public val Res.drawable.ic_flag_bg: DrawableResource by ic_flag_bgDelegate

/**
 * ResourceItem is written with its full package name, while DrawableResource comes from the import
 * at the top. Both belong to org.jetbrains.compose.resources, so the two spellings refer to
 * classes in the same package and behave the same.
 */
private val ic_flag_bhDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_flag_bh", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_bh.xml", -1, -1))) }

public val Res.drawable.ic_flag_bh: DrawableResource by ic_flag_bhDelegate

private val ic_flag_biDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_flag_bi", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_bi.xml", -1, -1))) }

public val Res.drawable.ic_flag_bi: DrawableResource by ic_flag_biDelegate

private val ic_flag_bjDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_flag_bj", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_bj.xml", -1, -1))) }

public val Res.drawable.ic_flag_bj: DrawableResource by ic_flag_bjDelegate

/**
 * The outer set holds exactly one ResourceItem, and that item carries an empty qualifier set. The
 * ic_flag_bl resource therefore has a single path and nothing to choose between when it is used.
 */
private val ic_flag_blDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_flag_bl", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_bl.xml", -1, -1))) }

public val Res.drawable.ic_flag_bl: DrawableResource by ic_flag_blDelegate

private val ic_flag_bmDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_flag_bm", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_bm.xml", -1, -1))) }

public val Res.drawable.ic_flag_bm: DrawableResource by ic_flag_bmDelegate

private val ic_flag_bnDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_flag_bn", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_bn.xml", -1, -1))) }

public val Res.drawable.ic_flag_bn: DrawableResource by ic_flag_bnDelegate

/**
 * Removing an entry means deleting both lines of the pair. Deleting only ic_flag_boDelegate leaves
 * the `by` clause of ic_flag_bo naming something that no longer exists, and the file fails to
 * compile.
 */
private val ic_flag_boDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_flag_bo", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_bo.xml", -1, -1))) }

public val Res.drawable.ic_flag_bo: DrawableResource by ic_flag_boDelegate

private val ic_flag_brDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_flag_br", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_br.xml", -1, -1))) }

public val Res.drawable.ic_flag_br: DrawableResource by ic_flag_brDelegate

/**
 * Nothing in this block depends on the receiver or on any other accessor. Reading
 * Res.drawable.ic_flag_bs before or after any other entry gives the same result, and callers need
 * no particular order of first reads.
 */
private val ic_flag_bsDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_flag_bs", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_bs.xml", -1, -1))) }

public val Res.drawable.ic_flag_bs: DrawableResource by ic_flag_bsDelegate

private val ic_flag_btDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_flag_bt", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_bt.xml", -1, -1))) }

public val Res.drawable.ic_flag_bt: DrawableResource by ic_flag_btDelegate

private val ic_flag_bwDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_flag_bw", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_bw.xml", -1, -1))) }

public val Res.drawable.ic_flag_bw: DrawableResource by ic_flag_bwDelegate

private val ic_flag_byDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_flag_by", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_by.xml", -1, -1))) }

/**
 * The name ic_flag_by ends with the letters of the delegation keyword, but inside a longer
 * identifier it is a plain name. Only the standalone `by` that follows the type acts as the
 * keyword.
 */
public val Res.drawable.ic_flag_by: DrawableResource by ic_flag_byDelegate

private val ic_flag_bzDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_flag_bz", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_bz.xml", -1, -1))) }

public val Res.drawable.ic_flag_bz: DrawableResource by ic_flag_bzDelegate

private val ic_flag_caDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_flag_ca", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_ca.xml", -1, -1))) }

public val Res.drawable.ic_flag_ca: DrawableResource by ic_flag_caDelegate

private val ic_flag_ccDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_flag_cc", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_cc.xml", -1, -1))) }

/**
 * The id and the path each spell the stem in full rather than deriving it from the property name.
 * If this pair is copied and only the identifiers are changed, both strings still name ic_flag_cc.
 */
public val Res.drawable.ic_flag_cc: DrawableResource by ic_flag_ccDelegate

private val ic_flag_cdDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_flag_cd", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_cd.xml", -1, -1))) }

public val Res.drawable.ic_flag_cd: DrawableResource by ic_flag_cdDelegate

private val ic_flag_cfDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_flag_cf", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_cf.xml", -1, -1))) }

public val Res.drawable.ic_flag_cf: DrawableResource by ic_flag_cfDelegate

private val ic_flag_cgDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_flag_cg", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_cg.xml", -1, -1))) }

public val Res.drawable.ic_flag_cg: DrawableResource by ic_flag_cgDelegate

/**
 * Reading Res.drawable.ic_flag_ch gives back the DrawableResource built from the id and the item
 * set. Nothing in this file decodes or draws it; that is left to whatever code receives the value.
 */
private val ic_flag_chDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_flag_ch", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_ch.xml", -1, -1))) }

public val Res.drawable.ic_flag_ch: DrawableResource by ic_flag_chDelegate

private val ic_flag_ciDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_flag_ci", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_ci.xml", -1, -1))) }

public val Res.drawable.ic_flag_ci: DrawableResource by ic_flag_ciDelegate

private val ic_flag_ckDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_flag_ck", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_ck.xml", -1, -1))) }

public val Res.drawable.ic_flag_ck: DrawableResource by ic_flag_ckDelegate

private val ic_flag_clDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_flag_cl", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_cl.xml", -1, -1))) }

/**
 * Each Lazy is held by a top-level val, so once ic_flag_cl's block has run, its DrawableResource
 * stays referenced by the delegate. Later reads return that same object and do not rebuild it.
 */
public val Res.drawable.ic_flag_cl: DrawableResource by ic_flag_clDelegate

private val ic_flag_cmDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_flag_cm", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_cm.xml", -1, -1))) }

public val Res.drawable.ic_flag_cm: DrawableResource by ic_flag_cmDelegate

private val ic_flag_cnDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_flag_cn", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_cn.xml", -1, -1))) }

public val Res.drawable.ic_flag_cn: DrawableResource by ic_flag_cnDelegate

private val ic_flag_coDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_flag_co", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_co.xml", -1, -1))) }

public val Res.drawable.ic_flag_co: DrawableResource by ic_flag_coDelegate

private val ic_flag_cqDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_flag_cq", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_cq.xml", -1, -1))) }

/**
 * Every path in the file differs from every other in its final file name. Two entries that named
 * the same file would still build two separate DrawableResource objects, one per delegate.
 */
public val Res.drawable.ic_flag_cq: DrawableResource by ic_flag_cqDelegate

private val ic_flag_crDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_flag_cr", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_cr.xml", -1, -1))) }

public val Res.drawable.ic_flag_cr: DrawableResource by ic_flag_crDelegate

private val ic_flag_cuDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_flag_cu", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_cu.xml", -1, -1))) }

public val Res.drawable.ic_flag_cu: DrawableResource by ic_flag_cuDelegate

private val ic_flag_cvDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_flag_cv", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_cv.xml", -1, -1))) }

public val Res.drawable.ic_flag_cv: DrawableResource by ic_flag_cvDelegate

private val ic_flag_cwDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_flag_cw", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_cw.xml", -1, -1))) }

/**
 * The getter does no work beyond asking the Lazy for its value. After the first read, reading
 * ic_flag_cw again, even very often, only returns the stored object.
 */
public val Res.drawable.ic_flag_cw: DrawableResource by ic_flag_cwDelegate

private val ic_flag_cxDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_flag_cx", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_cx.xml", -1, -1))) }

public val Res.drawable.ic_flag_cx: DrawableResource by ic_flag_cxDelegate

private val ic_flag_cyDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_flag_cy", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_cy.xml", -1, -1))) }

public val Res.drawable.ic_flag_cy: DrawableResource by ic_flag_cyDelegate

private val ic_flag_czDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_flag_cz", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_cz.xml", -1, -1))) }

public val Res.drawable.ic_flag_cz: DrawableResource by ic_flag_czDelegate

/**
 * For ic_flag_de the full path is
 * composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_de.xml. The
 * composeResources root, the package-named directory and the drawable folder appear in that order
 * in every entry, and only the final file name changes.
 */
private val ic_flag_deDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_flag_de", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_de.xml", -1, -1))) }

/**
 * Callers reach this as Res.drawable.ic_flag_de. Top-level extensions are visible without an
 * import only inside this package, so code in other packages must import the property by name or
 * with a wildcard.
 */
public val Res.drawable.ic_flag_de: DrawableResource by ic_flag_deDelegate

private val ic_flag_djDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_flag_dj", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_dj.xml", -1, -1))) }

public val Res.drawable.ic_flag_dj: DrawableResource by ic_flag_djDelegate

private val ic_flag_dkDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_flag_dk", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_dk.xml", -1, -1))) }

public val Res.drawable.ic_flag_dk: DrawableResource by ic_flag_dkDelegate

private val ic_flag_dmDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_flag_dm", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_dm.xml", -1, -1))) }

public val Res.drawable.ic_flag_dm: DrawableResource by ic_flag_dmDelegate

/**
 * The block for ic_flag_do captures nothing from outside, since every argument is a literal. The
 * object it builds is therefore the same whenever and wherever the first read happens.
 */
private val ic_flag_doDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_flag_do", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_do.xml", -1, -1))) }

public val Res.drawable.ic_flag_do: DrawableResource by ic_flag_doDelegate

private val ic_flag_dzDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_flag_dz", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_dz.xml", -1, -1))) }

public val Res.drawable.ic_flag_dz: DrawableResource by ic_flag_dzDelegate

private val ic_flag_ecDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_flag_ec", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_ec.xml", -1, -1))) }

public val Res.drawable.ic_flag_ec: DrawableResource by ic_flag_ecDelegate

/**
 * The empty setOf() call takes its element type from the parameter it is passed to, so no type
 * argument needs to be written for ic_flag_ee's empty qualifier set.
 */
private val ic_flag_eeDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_flag_ee", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_ee.xml", -1, -1))) }

public val Res.drawable.ic_flag_ee: DrawableResource by ic_flag_eeDelegate

private val ic_flag_egDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_flag_eg", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_eg.xml", -1, -1))) }

public val Res.drawable.ic_flag_eg: DrawableResource by ic_flag_egDelegate

private val ic_flag_ehDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_flag_eh", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_eh.xml", -1, -1))) }

public val Res.drawable.ic_flag_eh: DrawableResource by ic_flag_ehDelegate

private val ic_flag_erDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_flag_er", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_er.xml", -1, -1))) }

public val Res.drawable.ic_flag_er: DrawableResource by ic_flag_erDelegate

/**
 * The explicit Lazy<DrawableResource> type matches what lazy infers from the block's last
 * expression. If the block were changed to produce a different type, the error would appear on
 * this declaration rather than at the property that uses it.
 */
private val ic_flag_esDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_flag_es", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_es.xml", -1, -1))) }

public val Res.drawable.ic_flag_es: DrawableResource by ic_flag_esDelegate

private val ic_flag_etDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_flag_et", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_et.xml", -1, -1))) }

public val Res.drawable.ic_flag_et: DrawableResource by ic_flag_etDelegate

private val ic_flag_fiDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_flag_fi", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_fi.xml", -1, -1))) }

public val Res.drawable.ic_flag_fi: DrawableResource by ic_flag_fiDelegate

private val ic_flag_fjDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_flag_fj", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_fj.xml", -1, -1))) }

public val Res.drawable.ic_flag_fj: DrawableResource by ic_flag_fjDelegate

private val ic_flag_fkDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_flag_fk", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_fk.xml", -1, -1))) }

public val Res.drawable.ic_flag_fk: DrawableResource by ic_flag_fkDelegate

private val ic_flag_fmDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_flag_fm", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_fm.xml", -1, -1))) }

public val Res.drawable.ic_flag_fm: DrawableResource by ic_flag_fmDelegate

/**
 * The package name inside the path is written with dots, so ixlatia.composeapp.generated.resources
 * forms a single path segment between composeResources and drawable, not a chain of nested
 * folders.
 */
private val ic_flag_foDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_flag_fo", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_fo.xml", -1, -1))) }

public val Res.drawable.ic_flag_fo: DrawableResource by ic_flag_foDelegate

private val ic_flag_frDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_flag_fr", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_fr.xml", -1, -1))) }

public val Res.drawable.ic_flag_fr: DrawableResource by ic_flag_frDelegate

private val ic_flag_gaDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_flag_ga", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_ga.xml", -1, -1))) }

public val Res.drawable.ic_flag_ga: DrawableResource by ic_flag_gaDelegate

private val ic_flag_gbDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_flag_gb", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_gb.xml", -1, -1))) }

public val Res.drawable.ic_flag_gb: DrawableResource by ic_flag_gbDelegate

private val ic_flag_gdDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_flag_gd", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_gd.xml", -1, -1))) }

public val Res.drawable.ic_flag_gd: DrawableResource by ic_flag_gdDelegate

/**
 * The `by` clause compiles because the standard library provides a getValue operator for Lazy.
 * That operator returns the Lazy's type argument, which has to fit the DrawableResource type
 * declared for ic_flag_ge.
 */
private val ic_flag_geDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_flag_ge", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_ge.xml", -1, -1))) }

public val Res.drawable.ic_flag_ge: DrawableResource by ic_flag_geDelegate

private val ic_flag_gfDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_flag_gf", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_gf.xml", -1, -1))) }

public val Res.drawable.ic_flag_gf: DrawableResource by ic_flag_gfDelegate

private val ic_flag_ggDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_flag_gg", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_gg.xml", -1, -1))) }

public val Res.drawable.ic_flag_gg: DrawableResource by ic_flag_ggDelegate

private val ic_flag_ghDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_flag_gh", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_gh.xml", -1, -1))) }

public val Res.drawable.ic_flag_gh: DrawableResource by ic_flag_ghDelegate

private val ic_flag_giDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_flag_gi", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_gi.xml", -1, -1))) }

public val Res.drawable.ic_flag_gi: DrawableResource by ic_flag_giDelegate

/**
 * Each block creates its own ResourceItem and its own set. No item object is shared between
 * ic_flag_gl and any other entry, so changing one entry's arguments affects only that entry.
 */
private val ic_flag_glDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_flag_gl", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_gl.xml", -1, -1))) }

public val Res.drawable.ic_flag_gl: DrawableResource by ic_flag_glDelegate

private val ic_flag_gmDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_flag_gm", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_gm.xml", -1, -1))) }

public val Res.drawable.ic_flag_gm: DrawableResource by ic_flag_gmDelegate

private val ic_flag_gnDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_flag_gn", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_gn.xml", -1, -1))) }

public val Res.drawable.ic_flag_gn: DrawableResource by ic_flag_gnDelegate

private val ic_flag_gpDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_flag_gp", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_gp.xml", -1, -1))) }

public val Res.drawable.ic_flag_gp: DrawableResource by ic_flag_gpDelegate

private val ic_flag_gqDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_flag_gq", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_gq.xml", -1, -1))) }

public val Res.drawable.ic_flag_gq: DrawableResource by ic_flag_gqDelegate

/**
 * public is already the default visibility in Kotlin, so the modifier on ic_flag_gr only states
 * it. Dropping it would leave the property just as visible.
 */
private val ic_flag_grDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_flag_gr", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_gr.xml", -1, -1))) }

public val Res.drawable.ic_flag_gr: DrawableResource by ic_flag_grDelegate

private val ic_flag_gsDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_flag_gs", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_gs.xml", -1, -1))) }

public val Res.drawable.ic_flag_gs: DrawableResource by ic_flag_gsDelegate

private val ic_flag_gtDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_flag_gt", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_gt.xml", -1, -1))) }

public val Res.drawable.ic_flag_gt: DrawableResource by ic_flag_gtDelegate

private val ic_flag_guDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_flag_gu", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_gu.xml", -1, -1))) }

public val Res.drawable.ic_flag_gu: DrawableResource by ic_flag_guDelegate

private val ic_flag_gwDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_flag_gw", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_gw.xml", -1, -1))) }

public val Res.drawable.ic_flag_gw: DrawableResource by ic_flag_gwDelegate

private val ic_flag_gyDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_flag_gy", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_gy.xml", -1, -1))) }

public val Res.drawable.ic_flag_gy: DrawableResource by ic_flag_gyDelegate

/**
 * The receiver is the nested type Res.drawable, which makes ic_flag_hk read like a member under
 * it. As an extension it is resolved statically, so nothing can override it through a subtype of
 * the receiver.
 */
private val ic_flag_hkDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_flag_hk", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_hk.xml", -1, -1))) }

public val Res.drawable.ic_flag_hk: DrawableResource by ic_flag_hkDelegate

private val ic_flag_hnDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_flag_hn", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_hn.xml", -1, -1))) }

public val Res.drawable.ic_flag_hn: DrawableResource by ic_flag_hnDelegate

private val ic_flag_hrDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_flag_hr", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_hr.xml", -1, -1))) }

public val Res.drawable.ic_flag_hr: DrawableResource by ic_flag_hrDelegate

private val ic_flag_htDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_flag_ht", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_ht.xml", -1, -1))) }

public val Res.drawable.ic_flag_ht: DrawableResource by ic_flag_htDelegate

private val ic_flag_huDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_flag_hu", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_hu.xml", -1, -1))) }

public val Res.drawable.ic_flag_hu: DrawableResource by ic_flag_huDelegate

/**
 * The path's file name is the id with the "drawable:" prefix removed and ".xml" appended. For this
 * entry, "drawable:ic_flag_id" becomes ic_flag_id, and then ic_flag_id.xml.
 */
private val ic_flag_idDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_flag_id", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_id.xml", -1, -1))) }

public val Res.drawable.ic_flag_id: DrawableResource by ic_flag_idDelegate

private val ic_flag_ieDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_flag_ie", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_ie.xml", -1, -1))) }

public val Res.drawable.ic_flag_ie: DrawableResource by ic_flag_ieDelegate

private val ic_flag_ilDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_flag_il", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_il.xml", -1, -1))) }

public val Res.drawable.ic_flag_il: DrawableResource by ic_flag_ilDelegate

private val ic_flag_imDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_flag_im", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_im.xml", -1, -1))) }

public val Res.drawable.ic_flag_im: DrawableResource by ic_flag_imDelegate

private val ic_flag_inDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_flag_in", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_in.xml", -1, -1))) }

public val Res.drawable.ic_flag_in: DrawableResource by ic_flag_inDelegate

private val ic_flag_ioDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_flag_io", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_io.xml", -1, -1))) }

public val Res.drawable.ic_flag_io: DrawableResource by ic_flag_ioDelegate

private val ic_flag_iqDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_flag_iq", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_iq.xml", -1, -1))) }

public val Res.drawable.ic_flag_iq: DrawableResource by ic_flag_iqDelegate

private val ic_flag_irDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_flag_ir", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_ir.xml", -1, -1))) }

public val Res.drawable.ic_flag_ir: DrawableResource by ic_flag_irDelegate

/**
 * Lazy offers isInitialized, but because ic_flag_isDelegate is private, code in other files cannot
 * ask whether ic_flag_is has been built yet. They can only read the property, which builds it on
 * the first read.
 */
private val ic_flag_isDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_flag_is", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_is.xml", -1, -1))) }

public val Res.drawable.ic_flag_is: DrawableResource by ic_flag_isDelegate

private val ic_flag_itDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_flag_it", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_it.xml", -1, -1))) }

public val Res.drawable.ic_flag_it: DrawableResource by ic_flag_itDelegate

private val ic_flag_jeDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_flag_je", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_je.xml", -1, -1))) }

/**
 * ic_flag_je is the last pair. A new entry placed after it needs only the same two lines, since
 * this file holds no list or registry that would also need updating.
 */
public val Res.drawable.ic_flag_je: DrawableResource by ic_flag_jeDelegate
