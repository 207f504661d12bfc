/*
 * Declares drawable handles as extension properties on Res.drawable, one property per image file,
 * each built lazily on first read and then reused. Every property follows one scheme: a
 * DrawableResource whose id is "drawable:" followed by the property name, holding a single
 * ResourceItem. That item has an empty qualifier set, a path under
 * composeResources/ixlatia.composeapp.generated.resources/drawable/ and -1 for both trailing
 * numbers. No property reads another, so they can be accessed in any order and none needs setup
 * beyond Res.drawable being reachable. Names ending in _light are separate entries with their own
 * ids and files rather than qualified variants of one id, so choosing between a base icon and its
 * _light twin is left to whatever code reads these properties.
 */
package ixlatia.composeapp.generated.resources

import org.jetbrains.compose.resources.DrawableResource

/**
 * The ResourceItem constructor called below belongs to API the library marks with
 * InternalResourceApi, so each declaration opts in on its own; dropping the annotation makes the
 * compiler report the call.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.drawable.ic_flag_tc: DrawableResource by lazy {
      // The id is the literal "drawable:" followed by the property name, so "drawable:" +
      // "ic_flag_tc" gives "drawable:ic_flag_tc"; the two are kept in step by hand, not computed.
      DrawableResource("drawable:ic_flag_tc", setOf(
        org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_tc.xml", -1, -1),
      ))
    }

/**
 * Renaming ic_flag_td means changing three places together, the property name, the id string and
 * the file name in the path, because nothing here derives one from another at run time.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.drawable.ic_flag_td: DrawableResource by lazy {
      DrawableResource("drawable:ic_flag_td", setOf(
        org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_td.xml", -1, -1),
      ))
    }

/**
 * Declarations are sorted alphabetically by name, ic_flag_tf after ic_flag_td; nothing in this
 * file depends on that order, so where a new entry is placed changes no behavior.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.drawable.ic_flag_tf: DrawableResource by lazy {
      DrawableResource("drawable:ic_flag_tf", setOf(
        org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_tf.xml", -1, -1),
      ))
    }

/**
 * If building the value ever threw, the default lazy delegate would store nothing and run the
 * block again on the next read instead of caching the failure.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.drawable.ic_flag_tg: DrawableResource by lazy {
      DrawableResource("drawable:ic_flag_tg", setOf(
        org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_tg.xml", -1, -1),
      ))
    }

/**
 * The block combines only string literals and the constant -1 into objects and opens no file
 * itself, so the cost of a first read of ic_flag_th is just object construction.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.drawable.ic_flag_th: DrawableResource by lazy {
      DrawableResource("drawable:ic_flag_th", setOf(
        org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_th.xml", -1, -1),
      ))
    }

/**
 * Both numeric arguments are -1, the same pair passed by every other ResourceItem in this file,
 * ic_flag_tj included.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.drawable.ic_flag_tj: DrawableResource by lazy {
      DrawableResource("drawable:ic_flag_tj", setOf(
        org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_tj.xml", -1, -1),
      ))
    }

/**
 * The receiver Res.drawable only scopes the name; the getter never uses the receiver, and the lazy
 * delegate is a single top-level instance, so each read of ic_flag_tk yields the one cached
 * object.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.drawable.ic_flag_tk: DrawableResource by lazy {
      DrawableResource("drawable:ic_flag_tk", setOf(
        org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_tk.xml", -1, -1),
      ))
    }

/**
 * setOf returns a read-only Set, so the items for ic_flag_tl cannot be added to or removed through
 * this reference once the DrawableResource is built.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.drawable.ic_flag_tl: DrawableResource by lazy {
      DrawableResource("drawable:ic_flag_tl", setOf(
        org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_tl.xml", -1, -1),
      ))
    }

/**
 * Each lazy property keeps its own cache, so reading ic_flag_tm initializes only this entry and
 * leaves its neighbours unbuilt until they are read.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.drawable.ic_flag_tm: DrawableResource by lazy {
      DrawableResource("drawable:ic_flag_tm", setOf(
        org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_tm.xml", -1, -1),
      ))
    }

/**
 * Path and id share the exact spelling "ic_flag_tn"; the path string is matched as written, so a
 * file named with different letter case would not match it on a case-sensitive file system.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.drawable.ic_flag_tn: DrawableResource by lazy {
      DrawableResource("drawable:ic_flag_tn", setOf(
        org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_tn.xml", -1, -1),
      ))
    }

/**
 * Like the other flag entries, ic_flag_to points at an .xml file in the same drawable folder,
 * differing from its neighbours only in the two letters after ic_flag_.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.drawable.ic_flag_to: DrawableResource by lazy {
      DrawableResource("drawable:ic_flag_to", setOf(
        org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_to.xml", -1, -1),
      ))
    }

/**
 * Because the id for ic_flag_tr is written out rather than built from the property name, a typo in
 * either string compiles without error and only shows up when the resource is looked up.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.drawable.ic_flag_tr: DrawableResource by lazy {
      DrawableResource("drawable:ic_flag_tr", setOf(
        org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_tr.xml", -1, -1),
      ))
    }

/**
 * Adding another flag means a new five-line block like this one with its own property name, id
 * "drawable:" + name, and path ending in name + ".xml".
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.drawable.ic_flag_tt: DrawableResource by lazy {
      DrawableResource("drawable:ic_flag_tt", setOf(
        org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_tt.xml", -1, -1),
      ))
    }

/**
 * The initializer of ic_flag_tv has no branches, so the result is the same on every platform that
 * compiles this shared source.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.drawable.ic_flag_tv: DrawableResource by lazy {
      DrawableResource("drawable:ic_flag_tv", setOf(
        org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_tv.xml", -1, -1),
      ))
    }

/**
 * Reading ic_flag_tw from several threads at once still builds only one DrawableResource, since
 * the default lazy mode makes the other threads wait for the first initializer.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.drawable.ic_flag_tw: DrawableResource by lazy {
      DrawableResource("drawable:ic_flag_tw", setOf(
        org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_tw.xml", -1, -1),
      ))
    }

/**
 * The id "drawable:ic_flag_tz" must differ from every other id here; this file holds no two
 * entries with the same id, and a clash would make two properties name the same resource.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.drawable.ic_flag_tz: DrawableResource by lazy {
      DrawableResource("drawable:ic_flag_tz", setOf(
        org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_tz.xml", -1, -1),
      ))
    }

/**
 * ic_flag_ua begins the entries whose names sort after the t-prefixed flags; the scheme is
 * unchanged.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.drawable.ic_flag_ua: DrawableResource by lazy {
      DrawableResource("drawable:ic_flag_ua", setOf(
        org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_ua.xml", -1, -1),
      ))
    }

/**
 * Nothing ties ic_flag_ug to a particular screen or locale; any code in the module can read it,
 * and the empty qualifier set means the same file is used everywhere.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.drawable.ic_flag_ug: DrawableResource by lazy {
      DrawableResource("drawable:ic_flag_ug", setOf(
        org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_ug.xml", -1, -1),
      ))
    }

/**
 * The property type is declared explicitly as DrawableResource, so callers see that type even
 * though the value comes from a lazy delegate.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.drawable.ic_flag_us: DrawableResource by lazy {
      DrawableResource("drawable:ic_flag_us", setOf(
        org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_us.xml", -1, -1),
      ))
    }

/**
 * For ic_flag_uy, as for each entry, the folder segment "drawable" in the path matches the
 * "drawable:" prefix of the id.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.drawable.ic_flag_uy: DrawableResource by lazy {
      DrawableResource("drawable:ic_flag_uy", setOf(
        org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_uy.xml", -1, -1),
      ))
    }

/**
 * Deleting ic_flag_uz here removes the only handle to its file in this file; any reader of
 * Res.drawable.ic_flag_uz would then fail to compile rather than fail at run time.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.drawable.ic_flag_uz: DrawableResource by lazy {
      DrawableResource("drawable:ic_flag_uz", setOf(
        org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_uz.xml", -1, -1),
      ))
    }

/**
 * The block for ic_flag_va returns the DrawableResource as its last expression, which is what the
 * lazy delegate caches.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.drawable.ic_flag_va: DrawableResource by lazy {
      DrawableResource("drawable:ic_flag_va", setOf(
        org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_va.xml", -1, -1),
      ))
    }

/**
 * ic_flag_vc follows the flag pattern exactly: one item, no qualifiers, an .xml path.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.drawable.ic_flag_vc: DrawableResource by lazy {
      DrawableResource("drawable:ic_flag_vc", setOf(
        org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_vc.xml", -1, -1),
      ))
    }

/**
 * Changing the path of ic_flag_ve to another folder would still compile; only the string decides
 * where the file is looked for, not the drawable folder the id suggests.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.drawable.ic_flag_ve: DrawableResource by lazy {
      DrawableResource("drawable:ic_flag_ve", setOf(
        org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_ve.xml", -1, -1),
      ))
    }

/**
 * The leading "composeResources/" segment is part of every path here, so the path for ic_flag_vg
 * is relative to that resources root and carries no platform-specific directory.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.drawable.ic_flag_vg: DrawableResource by lazy {
      DrawableResource("drawable:ic_flag_vg", setOf(
        org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_vg.xml", -1, -1),
      ))
    }

/**
 * ic_flag_vi and the neighbouring entries each open with the same opt-in annotation; it applies
 * only to the declaration it precedes, not to the whole file.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.drawable.ic_flag_vi: DrawableResource by lazy {
      DrawableResource("drawable:ic_flag_vi", setOf(
        org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_vi.xml", -1, -1),
      ))
    }

/**
 * Reads of ic_flag_vn before first use cost nothing at startup, because nothing is built until the
 * property getter runs.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.drawable.ic_flag_vn: DrawableResource by lazy {
      DrawableResource("drawable:ic_flag_vn", setOf(
        org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_vn.xml", -1, -1),
      ))
    }

/**
 * The package segment "ixlatia.composeapp.generated.resources" inside the path equals this file's
 * package name, so moving the declarations to another package would not change where ic_flag_vu's
 * file is looked for.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.drawable.ic_flag_vu: DrawableResource by lazy {
      DrawableResource("drawable:ic_flag_vu", setOf(
        org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_vu.xml", -1, -1),
      ))
    }

/**
 * ic_flag_wf uses the same single-item set as the rest; there is no fallback item if its file is
 * absent.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.drawable.ic_flag_wf: DrawableResource by lazy {
      DrawableResource("drawable:ic_flag_wf", setOf(
        org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_wf.xml", -1, -1),
      ))
    }

/**
 * As with all entries, the ResourceItem for ic_flag_ws is created inside the lazy block, so it
 * exists only once the property has been read.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.drawable.ic_flag_ws: DrawableResource by lazy {
      DrawableResource("drawable:ic_flag_ws", setOf(
        org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_ws.xml", -1, -1),
      ))
    }

/**
 * ic_flag_xk follows the same scheme; its name is used literally in id and path with no
 * translation.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.drawable.ic_flag_xk: DrawableResource by lazy {
      DrawableResource("drawable:ic_flag_xk", setOf(
        org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_xk.xml", -1, -1),
      ))
    }

/**
 * ic_flag_xx is built like any other flag entry; nothing in this file treats it as a default or
 * fallback.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.drawable.ic_flag_xx: DrawableResource by lazy {
      DrawableResource("drawable:ic_flag_xx", setOf(
        org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_xx.xml", -1, -1),
      ))
    }

/**
 * The block for ic_flag_ye is identical in shape to its neighbours; only the name appears in three
 * spellings, the property, the id and the file name.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.drawable.ic_flag_ye: DrawableResource by lazy {
      DrawableResource("drawable:ic_flag_ye", setOf(
        org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_ye.xml", -1, -1),
      ))
    }

/**
 * ic_flag_yt sorts after ic_flag_ye because 't' follows 'e'; the order carries no meaning at run
 * time.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.drawable.ic_flag_yt: DrawableResource by lazy {
      DrawableResource("drawable:ic_flag_yt", setOf(
        org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_yt.xml", -1, -1),
      ))
    }

/**
 * ic_flag_yu is an ordinary entry here, with its own id "drawable:ic_flag_yu" and its own .xml
 * file.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.drawable.ic_flag_yu: DrawableResource by lazy {
      DrawableResource("drawable:ic_flag_yu", setOf(
        org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_yu.xml", -1, -1),
      ))
    }

/**
 * ic_flag_za starts the last run of flag entries; after ic_flag_zw the names move on to non-flag
 * icons.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.drawable.ic_flag_za: DrawableResource by lazy {
      DrawableResource("drawable:ic_flag_za", setOf(
        org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_za.xml", -1, -1),
      ))
    }

/**
 * A read of ic_flag_zm returns the same instance each time, so callers comparing by identity see
 * equal references across reads.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.drawable.ic_flag_zm: DrawableResource by lazy {
      DrawableResource("drawable:ic_flag_zm", setOf(
        org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_zm.xml", -1, -1),
      ))
    }

/**
 * ic_flag_zw is the last flag in this file; the next entries use other name stems but the same
 * construction.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.drawable.ic_flag_zw: DrawableResource by lazy {
      DrawableResource("drawable:ic_flag_zw", setOf(
        org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_zw.xml", -1, -1),
      ))
    }

/**
 * ic_flash_off and ic_flash_on each have a _light twin, so four separate DrawableResource objects
 * result, not two resources with theme qualifiers.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.drawable.ic_flash_off: DrawableResource by lazy {
      DrawableResource("drawable:ic_flash_off", setOf(
        org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flash_off.xml", -1, -1),
      ))
    }

/**
 * The _light suffix is part of the name, id and file alike, giving "drawable:ic_flash_off_light";
 * no qualifier in the empty set selects it by theme automatically.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.drawable.ic_flash_off_light: DrawableResource by lazy {
      DrawableResource("drawable:ic_flash_off_light", setOf(
        org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flash_off_light.xml", -1, -1),
      ))
    }

/**
 * ic_flash_on sorts after both off entries because "off" precedes "on"; each of the four is
 * independent.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.drawable.ic_flash_on: DrawableResource by lazy {
      DrawableResource("drawable:ic_flash_on", setOf(
        org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flash_on.xml", -1, -1),
      ))
    }

@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.drawable.ic_flash_on_light: DrawableResource by lazy {
      DrawableResource("drawable:ic_flash_on_light", setOf(
        org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flash_on_light.xml", -1, -1),
      ))
    }

/**
 * ic_folder opens a group of eight folder entries, four base names each paired with a _light twin;
 * every one has its own lazy cache, so reading one initializes none of the others.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.drawable.ic_folder: DrawableResource by lazy {
      DrawableResource("drawable:ic_folder", setOf(
        org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_folder.xml", -1, -1),
      ))
    }

@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.drawable.ic_folder_light: DrawableResource by lazy {
      DrawableResource("drawable:ic_folder_light", setOf(
        org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_folder_light.xml", -1, -1),
      ))
    }

/**
 * ic_folder_managed keeps the full compound name in its id and path; underscores are copied as
 * written, not turned into folder separators.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.drawable.ic_folder_managed: DrawableResource by lazy {
      DrawableResource("drawable:ic_folder_managed", setOf(
        org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_folder_managed.xml", -1, -1),
      ))
    }

@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.drawable.ic_folder_managed_light: DrawableResource by lazy {
      DrawableResource("drawable:ic_folder_managed_light", setOf(
        org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_folder_managed_light.xml", -1, -1),
      ))
    }

/**
 * ic_folder_off and ic_folder_off_light differ only by the suffix; swapping their paths would
 * silently swap the pictures shown.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.drawable.ic_folder_off: DrawableResource by lazy {
      DrawableResource("drawable:ic_folder_off", setOf(
        org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_folder_off.xml", -1, -1),
      ))
    }

@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.drawable.ic_folder_off_light: DrawableResource by lazy {
      DrawableResource("drawable:ic_folder_off_light", setOf(
        org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_folder_off_light.xml", -1, -1),
      ))
    }

/**
 * ic_folder_star and its _light twin close the folder group; the group has no shared state, only a
 * shared naming prefix.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.drawable.ic_folder_star: DrawableResource by lazy {
      DrawableResource("drawable:ic_folder_star", setOf(
        org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_folder_star.xml", -1, -1),
      ))
    }

@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.drawable.ic_folder_star_light: DrawableResource by lazy {
      DrawableResource("drawable:ic_folder_star_light", setOf(
        org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_folder_star_light.xml", -1, -1),
      ))
    }

/**
 * ic_format_size and ic_format_size_light are a base and _light pair like the folder entries.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.drawable.ic_format_size: DrawableResource by lazy {
      DrawableResource("drawable:ic_format_size", setOf(
        org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_format_size.xml", -1, -1),
      ))
    }

@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.drawable.ic_format_size_light: DrawableResource by lazy {
      DrawableResource("drawable:ic_format_size_light", setOf(
        org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_format_size_light.xml", -1, -1),
      ))
    }

/**
 * ic_forward, ic_forward_10 and ic_forward_light are three separate ids; ic_forward_10 has no
 * _light twin in this file, unlike the other two.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.drawable.ic_forward: DrawableResource by lazy {
      DrawableResource("drawable:ic_forward", setOf(
        org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_forward.xml", -1, -1),
      ))
    }

/**
 * A digit is allowed in a Kotlin identifier as long as it does not come first, and the string
 * "ic_forward_10" appears unchanged in both id and path.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.drawable.ic_forward_10: DrawableResource by lazy {
      DrawableResource("drawable:ic_forward_10", setOf(
        org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_forward_10.xml", -1, -1),
      ))
    }

@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.drawable.ic_forward_light: DrawableResource by lazy {
      DrawableResource("drawable:ic_forward_light", setOf(
        org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_forward_light.xml", -1, -1),
      ))
    }

/**
 * There are four fullscreen entries, ic_fullscreen, ic_fullscreen_exit and their _light twins;
 * sorting puts ic_fullscreen_exit_light before ic_fullscreen_light because "exit" precedes
 * "light".
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.drawable.ic_fullscreen: DrawableResource by lazy {
      DrawableResource("drawable:ic_fullscreen", setOf(
        org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_fullscreen.xml", -1, -1),
      ))
    }

@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.drawable.ic_fullscreen_exit: DrawableResource by lazy {
      DrawableResource("drawable:ic_fullscreen_exit", setOf(
        org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_fullscreen_exit.xml", -1, -1),
      ))
    }

@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.drawable.ic_fullscreen_exit_light: DrawableResource by lazy {
      DrawableResource("drawable:ic_fullscreen_exit_light", setOf(
        org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_fullscreen_exit_light.xml", -1, -1),
      ))
    }

@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.drawable.ic_fullscreen_light: DrawableResource by lazy {
      DrawableResource("drawable:ic_fullscreen_light", setOf(
        org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_fullscreen_light.xml", -1, -1),
      ))
    }

/**
 * ic_gallery and ic_gallery_light form another base and _light pair.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.drawable.ic_gallery: DrawableResource by lazy {
      DrawableResource("drawable:ic_gallery", setOf(
        org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_gallery.xml", -1, -1),
      ))
    }

@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.drawable.ic_gallery_light: DrawableResource by lazy {
      DrawableResource("drawable:ic_gallery_light", setOf(
        org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_gallery_light.xml", -1, -1),
      ))
    }

/**
 * ic_general through ic_group_person_light continue the pairing, each name declared once plainly
 * and once with _light.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.drawable.ic_general: DrawableResource by lazy {
      DrawableResource("drawable:ic_general", setOf(
        org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_general.xml", -1, -1),
      ))
    }

@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.drawable.ic_general_light: DrawableResource by lazy {
      DrawableResource("drawable:ic_general_light", setOf(
        org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_general_light.xml", -1, -1),
      ))
    }

@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.drawable.ic_grid: DrawableResource by lazy {
      DrawableResource("drawable:ic_grid", setOf(
        org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_grid.xml", -1, -1),
      ))
    }

@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.drawable.ic_grid_light: DrawableResource by lazy {
      DrawableResource("drawable:ic_grid_light", setOf(
        org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_grid_light.xml", -1, -1),
      ))
    }

@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.drawable.ic_group_person: DrawableResource by lazy {
      DrawableResource("drawable:ic_group_person", setOf(
        org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_group_person.xml", -1, -1),
      ))
    }

@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.drawable.ic_group_person_light: DrawableResource by lazy {
      DrawableResource("drawable:ic_group_person_light", setOf(
        org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_group_person_light.xml", -1, -1),
      ))
    }

/**
 * ic_hd has no _light counterpart here, so appending _light to this name reaches no declaration in
 * this file.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.drawable.ic_hd: DrawableResource by lazy {
      DrawableResource("drawable:ic_hd", setOf(
        org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_hd.xml", -1, -1),
      ))
    }

/**
 * ic_hide and ic_hide_light pair up again after the unpaired ic_hd.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.drawable.ic_hide: DrawableResource by lazy {
      DrawableResource("drawable:ic_hide", setOf(
        org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_hide.xml", -1, -1),
      ))
    }

@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.drawable.ic_hide_light: DrawableResource by lazy {
      DrawableResource("drawable:ic_hide_light", setOf(
        org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_hide_light.xml", -1, -1),
      ))
    }

/**
 * ic_high_res also stands alone without a _light twin, like ic_hd.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.drawable.ic_high_res: DrawableResource by lazy {
      DrawableResource("drawable:ic_high_res", setOf(
        org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_high_res.xml", -1, -1),
      ))
    }

/**
 * ic_history and ic_history_light are a base and _light pair with identical construction.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.drawable.ic_history: DrawableResource by lazy {
      DrawableResource("drawable:ic_history", setOf(
        org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_history.xml", -1, -1),
      ))
    }

@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.drawable.ic_history_light: DrawableResource by lazy {
      DrawableResource("drawable:ic_history_light", setOf(
        org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_history_light.xml", -1, -1),
      ))
    }

/**
 * There are four hourglass entries, ic_hourglass_arrow_down and ic_hourglass_arrow_up each with a
 * _light twin; "down" sorts before "up", and each base name precedes its own _light entry.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.drawable.ic_hourglass_arrow_down: DrawableResource by lazy {
      DrawableResource("drawable:ic_hourglass_arrow_down", setOf(
        org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_hourglass_arrow_down.xml", -1, -1),
      ))
    }

@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.drawable.ic_hourglass_arrow_down_light: DrawableResource by lazy {
      DrawableResource("drawable:ic_hourglass_arrow_down_light", setOf(
        org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_hourglass_arrow_down_light.xml", -1, -1),
      ))
    }

@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.drawable.ic_hourglass_arrow_up: DrawableResource by lazy {
      DrawableResource("drawable:ic_hourglass_arrow_up", setOf(
        org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_hourglass_arrow_up.xml", -1, -1),
      ))
    }

@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.drawable.ic_hourglass_arrow_up_light: DrawableResource by lazy {
      DrawableResource("drawable:ic_hourglass_arrow_up_light", setOf(
        org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_hourglass_arrow_up_light.xml", -1, -1),
      ))
    }

/**
 * ic_hub is another name with no _light twin in this file.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.drawable.ic_hub: DrawableResource by lazy {
      DrawableResource("drawable:ic_hub", setOf(
        org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_hub.xml", -1, -1),
      ))
    }

/**
 * ic_idle and ic_idle_light follow the pair pattern.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.drawable.ic_idle: DrawableResource by lazy {
      DrawableResource("drawable:ic_idle", setOf(
        org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_idle.xml", -1, -1),
      ))
    }

@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.drawable.ic_idle_light: DrawableResource by lazy {
      DrawableResource("drawable:ic_idle_light", setOf(
        org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_idle_light.xml", -1, -1),
      ))
    }

/**
 * Sorting places ic_image_aspect_ratio and its _light twin between ic_image and ic_image_light,
 * because "aspect" precedes "light".
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.drawable.ic_image: DrawableResource by lazy {
      DrawableResource("drawable:ic_image", setOf(
        org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_image.xml", -1, -1),
      ))
    }

@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.drawable.ic_image_aspect_ratio: DrawableResource by lazy {
      DrawableResource("drawable:ic_image_aspect_ratio", setOf(
        org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_image_aspect_ratio.xml", -1, -1),
      ))
    }

@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.drawable.ic_image_aspect_ratio_light: DrawableResource by lazy {
      DrawableResource("drawable:ic_image_aspect_ratio_light", setOf(
        org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_image_aspect_ratio_light.xml", -1, -1),
      ))
    }

@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.drawable.ic_image_light: DrawableResource by lazy {
      DrawableResource("drawable:ic_image_light", setOf(
        org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_image_light.xml", -1, -1),
      ))
    }

/**
 * The long name ic_indeterminate_question_box is copied in full into both id and path; there is no
 * length limit imposed here.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.drawable.ic_indeterminate_question_box: DrawableResource by lazy {
      DrawableResource("drawable:ic_indeterminate_question_box", setOf(
        org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_indeterminate_question_box.xml", -1, -1),
      ))
    }

@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.drawable.ic_indeterminate_question_box_light: DrawableResource by lazy {
      DrawableResource("drawable:ic_indeterminate_question_box_light", setOf(
        org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_indeterminate_question_box_light.xml", -1, -1),
      ))
    }

/**
 * ic_info and ic_info_light continue the base and _light pairs.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.drawable.ic_info: DrawableResource by lazy {
      DrawableResource("drawable:ic_info", setOf(
        org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_info.xml", -1, -1),
      ))
    }

@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.drawable.ic_info_light: DrawableResource by lazy {
      DrawableResource("drawable:ic_info_light", setOf(
        org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_info_light.xml", -1, -1),
      ))
    }

/**
 * ic_ios and ic_ios_light are plain entries here; nothing in this code limits them to one
 * platform, and they load from the same shared path everywhere.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.drawable.ic_ios: DrawableResource by lazy {
      DrawableResource("drawable:ic_ios", setOf(
        org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_ios.xml", -1, -1),
      ))
    }

@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.drawable.ic_ios_light: DrawableResource by lazy {
      DrawableResource("drawable:ic_ios_light", setOf(
        org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_ios_light.xml", -1, -1),
      ))
    }

/**
 * ic_keyboard through ic_laptop_light are three more base and _light pairs with no differences in
 * construction.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.drawable.ic_keyboard: DrawableResource by lazy {
      DrawableResource("drawable:ic_keyboard", setOf(
        org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_keyboard.xml", -1, -1),
      ))
    }

@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.drawable.ic_keyboard_light: DrawableResource by lazy {
      DrawableResource("drawable:ic_keyboard_light", setOf(
        org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_keyboard_light.xml", -1, -1),
      ))
    }

@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.drawable.ic_language: DrawableResource by lazy {
      DrawableResource("drawable:ic_language", setOf(
        org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_language.xml", -1, -1),
      ))
    }

@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.drawable.ic_language_light: DrawableResource by lazy {
      DrawableResource("drawable:ic_language_light", setOf(
        org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_language_light.xml", -1, -1),
      ))
    }

@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.drawable.ic_laptop: DrawableResource by lazy {
      DrawableResource("drawable:ic_laptop", setOf(
        org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_laptop.xml", -1, -1),
      ))
    }

@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.drawable.ic_laptop_light: DrawableResource by lazy {
      DrawableResource("drawable:ic_laptop_light", setOf(
        org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_laptop_light.xml", -1, -1),
      ))
    }

/**
 * This is the only entry whose path ends in .png instead of .xml; the extension is written into
 * the path string, so the file on disk must carry exactly this name and extension.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.drawable.ic_launcher: DrawableResource by lazy {
      // The id stays "drawable:ic_launcher" with no extension, just as for the .xml entries, so
      // ids alone do not show the file format.
      DrawableResource("drawable:ic_launcher", setOf(
        org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_launcher.png", -1, -1),
      ))
    }

/**
 * ic_lightmode and ic_lightmode_light both exist, so the word "light" inside a name is distinct
 * from the _light suffix that marks a twin.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.drawable.ic_lightmode: DrawableResource by lazy {
      DrawableResource("drawable:ic_lightmode", setOf(
        org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_lightmode.xml", -1, -1),
      ))
    }

@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.drawable.ic_lightmode_light: DrawableResource by lazy {
      DrawableResource("drawable:ic_lightmode_light", setOf(
        org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_lightmode_light.xml", -1, -1),
      ))
    }

/**
 * The last entry, ic_lock, has no _light twin here; adding one means a new property with id
 * "drawable:ic_lock_light" and its own path, built in the same shape as the entries above.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.drawable.ic_lock: DrawableResource by lazy {
      DrawableResource("drawable:ic_lock", setOf(
        org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_lock.xml", -1, -1),
      ))
    }
