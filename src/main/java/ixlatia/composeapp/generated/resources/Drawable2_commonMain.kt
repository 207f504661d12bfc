/*
 * Declares a run of drawable handles, from ic_flag_jm to ic_flag_sz, each exposed as a public
 * extension property on Res.drawable. Every handle is a pair of declarations. The first is a
 * private Lazy that builds a DrawableResource from an id string and one ResourceItem pointing at
 * an XML file under composeResources. The second is a public property that delegates to that Lazy.
 * The DrawableResource for a name is created on the first read of that name, and later reads
 * return the same object. The pairs share no state with each other, so they can be read in any
 * order.
 */
package ixlatia.composeapp.generated.resources

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem

/**
 * The opt-in is needed because the block below calls the DrawableResource and ResourceItem
 * constructors, which are marked with InternalResourceApi. Putting it on the delegate declaration
 * covers that initializer. The public property needs no opt-in because it only reads the Lazy.
 */
@OptIn(InternalResourceApi::class)
private val ic_flag_jmDelegate: Lazy<DrawableResource> = lazy { DrawableResource(
  "drawable:ic_flag_jm",
    setOf(
      ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_jm.xml", -1, -1),
    )
) }

/**
 * Extension properties cannot hold a backing field, so caching goes through delegation. Each read
 * calls getValue on ic_flag_jmDelegate. With the default synchronized lazy mode, the builder runs
 * at most once, even when two threads read at the same moment, and the stored DrawableResource is
 * handed back.
 */
public val Res.drawable.ic_flag_jm: DrawableResource by ic_flag_jmDelegate
/**
 * Three spellings of a name must agree: the property ic_flag_jo, the id "drawable:ic_flag_jo" (the
 * file stem after a drawable: prefix) and the path ending in ic_flag_jo.xml. The compiler never
 * checks any of them against the others.
 */
@OptIn(InternalResourceApi::class)
private val ic_flag_joDelegate: Lazy<DrawableResource> = lazy { DrawableResource(
  "drawable:ic_flag_jo",
    setOf(
      ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_jo.xml", -1, -1),
    )
) }

/**
 * The path is a plain string stored in the ResourceItem. A misspelled path, or a file absent from
 * the drawable directory, still compiles, because nothing in this block opens the file.
 */
public val Res.drawable.ic_flag_jo: DrawableResource by ic_flag_joDelegate
/**
 * An empty qualifier set gives ic_flag_jp a single variant used under every setting. A variant for
 * some qualifier would be a second ResourceItem inside the same setOf, next to this one.
 */
@OptIn(InternalResourceApi::class)
private val ic_flag_jpDelegate: Lazy<DrawableResource> = lazy { DrawableResource(
  "drawable:ic_flag_jp",
    setOf(
      ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_jp.xml", -1, -1),
    )
) }

/**
 * Reading Res.drawable.ic_flag_jp twice yields the identical object, so === holds between reads of
 * the same name. It never holds between two different names, since each Lazy builds its own
 * instance.
 */
public val Res.drawable.ic_flag_jp: DrawableResource by ic_flag_jpDelegate
/**
 * Entries are sorted alphabetically by their two-letter suffix, with ke following jp here. The
 * code does not depend on this order; it only makes a name easy to find.
 */
@OptIn(InternalResourceApi::class)
private val ic_flag_keDelegate: Lazy<DrawableResource> = lazy { DrawableResource(
  "drawable:ic_flag_ke",
    setOf(
      ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_ke.xml", -1, -1),
    )
) }

/**
 * The private delegate is reachable only through this property, so Res.drawable.ic_flag_ke is the
 * one way to get this resource from outside the file.
 */
public val Res.drawable.ic_flag_ke: DrawableResource by ic_flag_keDelegate
/**
 * If the DrawableResource constructor threw, the default Lazy would store no result. The next read
 * of ic_flag_kg would then run the block again rather than return a cached failure.
 */
@OptIn(InternalResourceApi::class)
private val ic_flag_kgDelegate: Lazy<DrawableResource> = lazy { DrawableResource(
  "drawable:ic_flag_kg",
    setOf(
      ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_kg.xml", -1, -1),
    )
) }

/**
 * ic_flag_kg is a top-level extension in ixlatia.composeapp.generated.resources. Callers in other
 * packages can write Res.drawable.ic_flag_kg only after importing it from this package.
 */
public val Res.drawable.ic_flag_kg: DrawableResource by ic_flag_kgDelegate
/**
 * The second path segment repeats the package name as a directory. For ic_flag_kh the full value
 * is composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_kh.xml, so the
 * package line and that directory name are spelled the same throughout.
 */
@OptIn(InternalResourceApi::class)
private val ic_flag_khDelegate: Lazy<DrawableResource> = lazy { DrawableResource(
  "drawable:ic_flag_kh",
    setOf(
      ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_kh.xml", -1, -1),
    )
) }

/**
 * Adding a name means copying a whole pair: the opt-in, a private Lazy with a Delegate suffix, and
 * a public extension delegating to it. The suffix must then be changed in all five places it
 * appears, just as kh appears five times in the pair ending here.
 */
public val Res.drawable.ic_flag_kh: DrawableResource by ic_flag_khDelegate
/**
 * The private Lazy wrapper is allocated when the top-level properties of the file initialize. Only
 * the DrawableResource inside it, here for ic_flag_ki, waits for the first read.
 */
@OptIn(InternalResourceApi::class)
private val ic_flag_kiDelegate: Lazy<DrawableResource> = lazy { DrawableResource(
  "drawable:ic_flag_ki",
    setOf(
      ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_ki.xml", -1, -1),
    )
) }

/**
 * Deleting this pair removes Res.drawable.ic_flag_ki, so any code naming it stops compiling
 * instead of failing at run time.
 */
public val Res.drawable.ic_flag_ki: DrawableResource by ic_flag_kiDelegate
/**
 * Renaming only the public property would leave this id and path on ic_flag_km, so the handle name
 * and the file it points at would no longer match.
 */
@OptIn(InternalResourceApi::class)
private val ic_flag_kmDelegate: Lazy<DrawableResource> = lazy { DrawableResource(
  "drawable:ic_flag_km",
    setOf(
      ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_km.xml", -1, -1),
    )
) }

/**
 * After the first read, each access checks the value already stored in ic_flag_kmDelegate and
 * returns that reference. No new DrawableResource or ResourceItem is allocated.
 */
public val Res.drawable.ic_flag_km: DrawableResource by ic_flag_kmDelegate
/**
 * Worked through: the first read of Res.drawable.ic_flag_kn runs this block. It builds a set
 * holding one ResourceItem with no qualifiers and a path ending drawable/ic_flag_kn.xml. It wraps
 * that set with the id "drawable:ic_flag_kn" in a DrawableResource and stores the result in the
 * Lazy.
 */
@OptIn(InternalResourceApi::class)
private val ic_flag_knDelegate: Lazy<DrawableResource> = lazy { DrawableResource(
  "drawable:ic_flag_kn",
    setOf(
      ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_kn.xml", -1, -1),
    )
) }

/**
 * The object returned here carries only the id and the one-item set passed above. No file is read
 * while it is built or returned.
 */
public val Res.drawable.ic_flag_kn: DrawableResource by ic_flag_knDelegate
/**
 * Both -1 arguments are the same in every ResourceItem in this file. A new entry copies them
 * unchanged, together with the empty qualifier set.
 */
@OptIn(InternalResourceApi::class)
private val ic_flag_kpDelegate: Lazy<DrawableResource> = lazy { DrawableResource(
  "drawable:ic_flag_kp",
    setOf(
      ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_kp.xml", -1, -1),
    )
) }

/**
 * The property type DrawableResource is written out, and the delegate's declared
 * Lazy<DrawableResource> must match it for the by clause to compile.
 */
public val Res.drawable.ic_flag_kp: DrawableResource by ic_flag_kpDelegate
/**
 * Names, ids and paths are all lowercase, so the file on disk must be named ic_flag_kr.xml
 * exactly. On a case-sensitive file system, a name with different case does not match this path
 * string.
 */
@OptIn(InternalResourceApi::class)
private val ic_flag_krDelegate: Lazy<DrawableResource> = lazy { DrawableResource(
  "drawable:ic_flag_kr",
    setOf(
      ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_kr.xml", -1, -1),
    )
) }

/**
 * The kr Lazy and property share nothing with neighbouring entries. Reading ic_flag_kr never
 * triggers construction of ic_flag_kp, ic_flag_kw or any other name.
 */
public val Res.drawable.ic_flag_kr: DrawableResource by ic_flag_krDelegate
/**
 * Kotlin allows the trailing comma after the ResourceItem argument, so a second item can be added
 * as one more line without touching this one.
 */
@OptIn(InternalResourceApi::class)
private val ic_flag_kwDelegate: Lazy<DrawableResource> = lazy { DrawableResource(
  "drawable:ic_flag_kw",
    setOf(
      ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_kw.xml", -1, -1),
    )
) }

/**
 * setOf gives a read-only Set, so the item list for ic_flag_kw is fixed at this declaration. The
 * Set type offers no way to add a variant later.
 */
public val Res.drawable.ic_flag_kw: DrawableResource by ic_flag_kwDelegate
/**
 * When several threads read Res.drawable.ic_flag_ky at once, they wait on the same lock. Exactly
 * one builds the DrawableResource, and the others receive that same instance.
 */
@OptIn(InternalResourceApi::class)
private val ic_flag_kyDelegate: Lazy<DrawableResource> = lazy { DrawableResource(
  "drawable:ic_flag_ky",
    setOf(
      ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_ky.xml", -1, -1),
    )
) }

/**
 * The getValue used by this by clause ignores the Res.drawable receiver, so the value does not
 * depend on which receiver instance it is read through.
 */
public val Res.drawable.ic_flag_ky: DrawableResource by ic_flag_kyDelegate
/**
 * For kz, the id puts drawable: before the stem, giving drawable:ic_flag_kz. The path wraps the
 * same stem in the composeResources, package and drawable directories and adds the .xml extension.
 */
@OptIn(InternalResourceApi::class)
private val ic_flag_kzDelegate: Lazy<DrawableResource> = lazy { DrawableResource(
  "drawable:ic_flag_kz",
    setOf(
      ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_kz.xml", -1, -1),
    )
) }

public val Res.drawable.ic_flag_kz: DrawableResource by ic_flag_kzDelegate
/**
 * Before the first read, ic_flagi_laDelegate.isInitialized() returns false. It becomes true once
 * Res.drawable.ic_flag_la has been read successfully.
 */
@OptIn(InternalResourceApi::class)
private val ic_flag_laDelegate: Lazy<DrawableResource> = lazy { DrawableResource(
  "drawable:ic_flag_la",
    setOf(
      ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_la.xml", -1, -1),
    )
) }

/**
 * Each public property here is a val with no setter, so callers cannot point ic_flag_la at another
 * resource. Only the id and path in the block above decide what it refers to.
 */
public val Res.drawable.ic_flag_la: DrawableResource by ic_flag_laDelegate
/**
 * Private top-level declarations are visible only within their file, so another file could declare
 * its own private ic_flag_lbDelegate without a clash. A second public ic_flag_lb on the same
 * receiver in this package would conflict.
 */
@OptIn(InternalResourceApi::class)
private val ic_flag_lbDelegate: Lazy<DrawableResource> = lazy { DrawableResource(
  "drawable:ic_flag_lb",
    setOf(
      ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_lb.xml", -1, -1),
    )
) }

public val Res.drawable.ic_flag_lb: DrawableResource by ic_flag_lbDelegate
/**
 * The id and the path carry the same stem, lc, but go to different places. The id is given to
 * DrawableResource, and the path to the ResourceItem inside it.
 */
@OptIn(InternalResourceApi::class)
private val ic_flag_lcDelegate: Lazy<DrawableResource> = lazy { DrawableResource(
  "drawable:ic_flag_lc",
    setOf(
      ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_lc.xml", -1, -1),
    )
) }

public val Res.drawable.ic_flag_lc: DrawableResource by ic_flag_lcDelegate
/**
 * On the JVM, all top-level properties of this file live in one class. The first read of any
 * handle, ic_flag_li included, therefore allocates every Lazy wrapper from jm to sz at once, but
 * still builds only the DrawableResource for the name read.
 */
@OptIn(InternalResourceApi::class)
private val ic_flag_liDelegate: Lazy<DrawableResource> = lazy { DrawableResource(
  "drawable:ic_flag_li",
    setOf(
      ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_li.xml", -1, -1),
    )
) }

public val Res.drawable.ic_flag_li: DrawableResource by ic_flag_liDelegate
@OptIn(InternalResourceApi::class)
private val ic_flag_lkDelegate: Lazy<DrawableResource> = lazy { DrawableResource(
  "drawable:ic_flag_lk",
    setOf(
      ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_lk.xml", -1, -1),
    )
) }

/**
 * Once built, the lk DrawableResource stays referenced from its Lazy for as long as the top-level
 * state of this file is loaded. There is no reset path.
 */
public val Res.drawable.ic_flag_lk: DrawableResource by ic_flag_lkDelegate
/**
 * The path begins with composeResources and has no leading slash. Every ResourceItem here uses
 * that same relative form and differs only in the final file name.
 */
@OptIn(InternalResourceApi::class)
private val ic_flag_lrDelegate: Lazy<DrawableResource> = lazy { DrawableResource(
  "drawable:ic_flag_lr",
    setOf(
      ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_lr.xml", -1, -1),
    )
) }

public val Res.drawable.ic_flag_lr: DrawableResource by ic_flag_lrDelegate
@OptIn(InternalResourceApi::class)
private val ic_flag_lsDelegate: Lazy<DrawableResource> = lazy { DrawableResource(
  "drawable:ic_flag_ls",
    setOf(
      ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_ls.xml", -1, -1),
    )
) }

public val Res.drawable.ic_flag_ls: DrawableResource by ic_flag_lsDelegate
/**
 * Each entry in this file has a distinct suffix, so no id repeats. Two entries using
 * drawable:ic_flag_lt would still be two separate objects, one per Lazy.
 */
@OptIn(InternalResourceApi::class)
private val ic_flag_ltDelegate: Lazy<DrawableResource> = lazy { DrawableResource(
  "drawable:ic_flag_lt",
    setOf(
      ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_lt.xml", -1, -1),
    )
) }

public val Res.drawable.ic_flag_lt: DrawableResource by ic_flag_ltDelegate
@OptIn(InternalResourceApi::class)
private val ic_flag_luDelegate: Lazy<DrawableResource> = lazy { DrawableResource(
  "drawable:ic_flag_lu",
    setOf(
      ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_lu.xml", -1, -1),
    )
) }

public val Res.drawable.ic_flag_lu: DrawableResource by ic_flag_luDelegate
/**
 * Mismatched stems would go unnoticed here. An id of drawable:ic_flag_lv paired with a path ending
 * ic_flag_ly.xml would compile and build without error, because the block never compares the two
 * strings.
 */
@OptIn(InternalResourceApi::class)
private val ic_flag_lvDelegate: Lazy<DrawableResource> = lazy { DrawableResource(
  "drawable:ic_flag_lv",
    setOf(
      ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_lv.xml", -1, -1),
    )
) }

public val Res.drawable.ic_flag_lv: DrawableResource by ic_flag_lvDelegate
@OptIn(InternalResourceApi::class)
private val ic_flag_lyDelegate: Lazy<DrawableResource> = lazy { DrawableResource(
  "drawable:ic_flag_ly",
    setOf(
      ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_ly.xml", -1, -1),
    )
) }

public val Res.drawable.ic_flag_ly: DrawableResource by ic_flag_lyDelegate
/**
 * Someone tracing Res.drawable.ic_flag_ma arrives at this pair. The public property forwards to
 * ic_flag_maDelegate, and the block below is the only place where the ma id and path are written.
 */
@OptIn(InternalResourceApi::class)
private val ic_flag_maDelegate: Lazy<DrawableResource> = lazy { DrawableResource(
  "drawable:ic_flag_ma",
    setOf(
      ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_ma.xml", -1, -1),
    )
) }

public val Res.drawable.ic_flag_ma: DrawableResource by ic_flag_maDelegate
@OptIn(InternalResourceApi::class)
private val ic_flag_mcDelegate: Lazy<DrawableResource> = lazy { DrawableResource(
  "drawable:ic_flag_mc",
    setOf(
      ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_mc.xml", -1, -1),
    )
) }

public val Res.drawable.ic_flag_mc: DrawableResource by ic_flag_mcDelegate
@OptIn(InternalResourceApi::class)
private val ic_flag_mdDelegate: Lazy<DrawableResource> = lazy { DrawableResource(
  "drawable:ic_flag_md",
    setOf(
      ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_md.xml", -1, -1),
    )
) }

public val Res.drawable.ic_flag_md: DrawableResource by ic_flag_mdDelegate
@OptIn(InternalResourceApi::class)
private val ic_flag_meDelegate: Lazy<DrawableResource> = lazy { DrawableResource(
  "drawable:ic_flag_me",
    setOf(
      ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_me.xml", -1, -1),
    )
) }

public val Res.drawable.ic_flag_me: DrawableResource by ic_flag_meDelegate
@OptIn(InternalResourceApi::class)
private val ic_flag_mfDelegate: Lazy<DrawableResource> = lazy { DrawableResource(
  "drawable:ic_flag_mf",
    setOf(
      ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_mf.xml", -1, -1),
    )
) }

public val Res.drawable.ic_flag_mf: DrawableResource by ic_flag_mfDelegate
@OptIn(InternalResourceApi::class)
private val ic_flag_mgDelegate: Lazy<DrawableResource> = lazy { DrawableResource(
  "drawable:ic_flag_mg",
    setOf(
      ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_mg.xml", -1, -1),
    )
) }

public val Res.drawable.ic_flag_mg: DrawableResource by ic_flag_mgDelegate
@OptIn(InternalResourceApi::class)
private val ic_flag_mhDelegate: Lazy<DrawableResource> = lazy { DrawableResource(
  "drawable:ic_flag_mh",
    setOf(
      ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_mh.xml", -1, -1),
    )
) }

public val Res.drawable.ic_flag_mh: DrawableResource by ic_flag_mhDelegate
@OptIn(InternalResourceApi::class)
private val ic_flag_mkDelegate: Lazy<DrawableResource> = lazy { DrawableResource(
  "drawable:ic_flag_mk",
    setOf(
      ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_mk.xml", -1, -1),
    )
) }

public val Res.drawable.ic_flag_mk: DrawableResource by ic_flag_mkDelegate
/**
 * The lazy function needs no import because it sits in the kotlin package, which is imported by
 * default. The three imports cover only the resource types.
 */
@OptIn(InternalResourceApi::class)
private val ic_flag_mlDelegate: Lazy<DrawableResource> = lazy { DrawableResource(
  "drawable:ic_flag_ml",
    setOf(
      ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_ml.xml", -1, -1),
    )
) }

public val Res.drawable.ic_flag_ml: DrawableResource by ic_flag_mlDelegate
@OptIn(InternalResourceApi::class)
private val ic_flag_mmDelegate: Lazy<DrawableResource> = lazy { DrawableResource(
  "drawable:ic_flag_mm",
    setOf(
      ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_mm.xml", -1, -1),
    )
) }

public val Res.drawable.ic_flag_mm: DrawableResource by ic_flag_mmDelegate
@OptIn(InternalResourceApi::class)
private val ic_flag_mnDelegate: Lazy<DrawableResource> = lazy { DrawableResource(
  "drawable:ic_flag_mn",
    setOf(
      ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_mn.xml", -1, -1),
    )
) }

public val Res.drawable.ic_flag_mn: DrawableResource by ic_flag_mnDelegate
@OptIn(InternalResourceApi::class)
private val ic_flag_moDelegate: Lazy<DrawableResource> = lazy { DrawableResource(
  "drawable:ic_flag_mo",
    setOf(
      ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_mo.xml", -1, -1),
    )
) }

public val Res.drawable.ic_flag_mo: DrawableResource by ic_flag_moDelegate
@OptIn(InternalResourceApi::class)
private val ic_flag_mpDelegate: Lazy<DrawableResource> = lazy { DrawableResource(
  "drawable:ic_flag_mp",
    setOf(
      ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_mp.xml", -1, -1),
    )
) }

public val Res.drawable.ic_flag_mp: DrawableResource by ic_flag_mpDelegate
@OptIn(InternalResourceApi::class)
private val ic_flag_mqDelegate: Lazy<DrawableResource> = lazy { DrawableResource(
  "drawable:ic_flag_mq",
    setOf(
      ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_mq.xml", -1, -1),
    )
) }

public val Res.drawable.ic_flag_mq: DrawableResource by ic_flag_mqDelegate
@OptIn(InternalResourceApi::class)
private val ic_flag_mrDelegate: Lazy<DrawableResource> = lazy { DrawableResource(
  "drawable:ic_flag_mr",
    setOf(
      ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_mr.xml", -1, -1),
    )
) }

public val Res.drawable.ic_flag_mr: DrawableResource by ic_flag_mrDelegate
/**
 * The by clause needs a getValue operator on Lazy. The standard library supplies it in the
 * default-imported kotlin package, so it needs no import either.
 */
@OptIn(InternalResourceApi::class)
private val ic_flag_msDelegate: Lazy<DrawableResource> = lazy { DrawableResource(
  "drawable:ic_flag_ms",
    setOf(
      ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_ms.xml", -1, -1),
    )
) }

public val Res.drawable.ic_flag_ms: DrawableResource by ic_flag_msDelegate
@OptIn(InternalResourceApi::class)
private val ic_flag_mtDelegate: Lazy<DrawableResource> = lazy { DrawableResource(
  "drawable:ic_flag_mt",
    setOf(
      ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_mt.xml", -1, -1),
    )
) }

public val Res.drawable.ic_flag_mt: DrawableResource by ic_flag_mtDelegate
@OptIn(InternalResourceApi::class)
private val ic_flag_muDelegate: Lazy<DrawableResource> = lazy { DrawableResource(
  "drawable:ic_flag_mu",
    setOf(
      ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_mu.xml", -1, -1),
    )
) }

public val Res.drawable.ic_flag_mu: DrawableResource by ic_flag_muDelegate
@OptIn(InternalResourceApi::class)
private val ic_flag_mvDelegate: Lazy<DrawableResource> = lazy { DrawableResource(
  "drawable:ic_flag_mv",
    setOf(
      ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_mv.xml", -1, -1),
    )
) }

public val Res.drawable.ic_flag_mv: DrawableResource by ic_flag_mvDelegate
@OptIn(InternalResourceApi::class)
private val ic_flag_mwDelegate: Lazy<DrawableResource> = lazy { DrawableResource(
  "drawable:ic_flag_mw",
    setOf(
      ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_mw.xml", -1, -1),
    )
) }

public val Res.drawable.ic_flag_mw: DrawableResource by ic_flag_mwDelegate
@OptIn(InternalResourceApi::class)
private val ic_flag_mxDelegate: Lazy<DrawableResource> = lazy { DrawableResource(
  "drawable:ic_flag_mx",
    setOf(
      ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_mx.xml", -1, -1),
    )
) }

public val Res.drawable.ic_flag_mx: DrawableResource by ic_flag_mxDelegate
@OptIn(InternalResourceApi::class)
private val ic_flag_myDelegate: Lazy<DrawableResource> = lazy { DrawableResource(
  "drawable:ic_flag_my",
    setOf(
      ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_my.xml", -1, -1),
    )
) }

public val Res.drawable.ic_flag_my: DrawableResource by ic_flag_myDelegate
@OptIn(InternalResourceApi::class)
private val ic_flag_mzDelegate: Lazy<DrawableResource> = lazy { DrawableResource(
  "drawable:ic_flag_mz",
    setOf(
      ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_mz.xml", -1, -1),
    )
) }

public val Res.drawable.ic_flag_mz: DrawableResource by ic_flag_mzDelegate
/**
 * The Lazy is typed explicitly rather than inferred. If the block returned anything other than a
 * DrawableResource, for na or any entry, compilation would fail at this declaration.
 */
@OptIn(InternalResourceApi::class)
private val ic_flag_naDelegate: Lazy<DrawableResource> = lazy { DrawableResource(
  "drawable:ic_flag_na",
    setOf(
      ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_na.xml", -1, -1),
    )
) }

public val Res.drawable.ic_flag_na: DrawableResource by ic_flag_naDelegate
@OptIn(InternalResourceApi::class)
private val ic_flag_ncDelegate: Lazy<DrawableResource> = lazy { DrawableResource(
  "drawable:ic_flag_nc",
    setOf(
      ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_nc.xml", -1, -1),
    )
) }

public val Res.drawable.ic_flag_nc: DrawableResource by ic_flag_ncDelegate
@OptIn(InternalResourceApi::class)
private val ic_flag_neDelegate: Lazy<DrawableResource> = lazy { DrawableResource(
  "drawable:ic_flag_ne",
    setOf(
      ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_ne.xml", -1, -1),
    )
) }

public val Res.drawable.ic_flag_ne: DrawableResource by ic_flag_neDelegate
@OptIn(InternalResourceApi::class)
private val ic_flag_nfDelegate: Lazy<DrawableResource> = lazy { DrawableResource(
  "drawable:ic_flag_nf",
    setOf(
      ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_nf.xml", -1, -1),
    )
) }

public val Res.drawable.ic_flag_nf: DrawableResource by ic_flag_nfDelegate
@OptIn(InternalResourceApi::class)
private val ic_flag_ngDelegate: Lazy<DrawableResource> = lazy { DrawableResource(
  "drawable:ic_flag_ng",
    setOf(
      ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_ng.xml", -1, -1),
    )
) }

public val Res.drawable.ic_flag_ng: DrawableResource by ic_flag_ngDelegate
@OptIn(InternalResourceApi::class)
private val ic_flag_niDelegate: Lazy<DrawableResource> = lazy { DrawableResource(
  "drawable:ic_flag_ni",
    setOf(
      ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_ni.xml", -1, -1),
    )
) }

public val Res.drawable.ic_flag_ni: DrawableResource by ic_flag_niDelegate
@OptIn(InternalResourceApi::class)
private val ic_flag_nlDelegate: Lazy<DrawableResource> = lazy { DrawableResource(
  "drawable:ic_flag_nl",
    setOf(
      ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_nl.xml", -1, -1),
    )
) }

public val Res.drawable.ic_flag_nl: DrawableResource by ic_flag_nlDelegate
@OptIn(InternalResourceApi::class)
private val ic_flag_noDelegate: Lazy<DrawableResource> = lazy { DrawableResource(
  "drawable:ic_flag_no",
    setOf(
      ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_no.xml", -1, -1),
    )
) }

public val Res.drawable.ic_flag_no: DrawableResource by ic_flag_noDelegate
@OptIn(InternalResourceApi::class)
private val ic_flag_npDelegate: Lazy<DrawableResource> = lazy { DrawableResource(
  "drawable:ic_flag_np",
    setOf(
      ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_np.xml", -1, -1),
    )
) }

public val Res.drawable.ic_flag_np: DrawableResource by ic_flag_npDelegate
@OptIn(InternalResourceApi::class)
private val ic_flag_nrDelegate: Lazy<DrawableResource> = lazy { DrawableResource(
  "drawable:ic_flag_nr",
    setOf(
      ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_nr.xml", -1, -1),
    )
) }

public val Res.drawable.ic_flag_nr: DrawableResource by ic_flag_nrDelegate
@OptIn(InternalResourceApi::class)
private val ic_flag_nuDelegate: Lazy<DrawableResource> = lazy { DrawableResource(
  "drawable:ic_flag_nu",
    setOf(
      ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_nu.xml", -1, -1),
    )
) }

public val Res.drawable.ic_flag_nu: DrawableResource by ic_flag_nuDelegate
@OptIn(InternalResourceApi::class)
private val ic_flag_nzDelegate: Lazy<DrawableResource> = lazy { DrawableResource(
  "drawable:ic_flag_nz",
    setOf(
      ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_nz.xml", -1, -1),
    )
) }

public val Res.drawable.ic_flag_nz: DrawableResource by ic_flag_nzDelegate
@OptIn(InternalResourceApi::class)
private val ic_flag_omDelegate: Lazy<DrawableResource> = lazy { DrawableResource(
  "drawable:ic_flag_om",
    setOf(
      ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_om.xml", -1, -1),
    )
) }

public val Res.drawable.ic_flag_om: DrawableResource by ic_flag_omDelegate
/**
 * For pa, the path has four slash-separated segments: composeResources, the package directory,
 * drawable and ic_flag_pa.xml.
 */
@OptIn(InternalResourceApi::class)
private val ic_flag_paDelegate: Lazy<DrawableResource> = lazy { DrawableResource(
  "drawable:ic_flag_pa",
    setOf(
      ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_pa.xml", -1, -1),
    )
) }

public val Res.drawable.ic_flag_pa: DrawableResource by ic_flag_paDelegate
@OptIn(InternalResourceApi::class)
private val ic_flag_peDelegate: Lazy<DrawableResource> = lazy { DrawableResource(
  "drawable:ic_flag_pe",
    setOf(
      ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_pe.xml", -1, -1),
    )
) }

public val Res.drawable.ic_flag_pe: DrawableResource by ic_flag_peDelegate
@OptIn(InternalResourceApi::class)
private val ic_flag_pfDelegate: Lazy<DrawableResource> = lazy { DrawableResource(
  "drawable:ic_flag_pf",
    setOf(
      ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_pf.xml", -1, -1),
    )
) }

public val Res.drawable.ic_flag_pf: DrawableResource by ic_flag_pfDelegate
@OptIn(InternalResourceApi::class)
private val ic_flag_pgDelegate: Lazy<DrawableResource> = lazy { DrawableResource(
  "drawable:ic_flag_pg",
    setOf(
      ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_pg.xml", -1, -1),
    )
) }

public val Res.drawable.ic_flag_pg: DrawableResource by ic_flag_pgDelegate
@OptIn(InternalResourceApi::class)
private val ic_flag_phDelegate: Lazy<DrawableResource> = lazy { DrawableResource(
  "drawable:ic_flag_ph",
    setOf(
      ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_ph.xml", -1, -1),
    )
) }

public val Res.drawable.ic_flag_ph: DrawableResource by ic_flag_phDelegate
@OptIn(InternalResourceApi::class)
private val ic_flag_pkDelegate: Lazy<DrawableResource> = lazy { DrawableResource(
  "drawable:ic_flag_pk",
    setOf(
      ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_pk.xml", -1, -1),
    )
) }

public val Res.drawable.ic_flag_pk: DrawableResource by ic_flag_pkDelegate
/**
 * The delegate and the property differ only by the Delegate suffix, as in ic_flag_plDelegate and
 * ic_flag_pl. The by clause links them; the naming alone does not.
 */
@OptIn(InternalResourceApi::class)
private val ic_flag_plDelegate: Lazy<DrawableResource> = lazy { DrawableResource(
  "drawable:ic_flag_pl",
    setOf(
      ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_pl.xml", -1, -1),
    )
) }

public val Res.drawable.ic_flag_pl: DrawableResource by ic_flag_plDelegate
@OptIn(InternalResourceApi::class)
private val ic_flag_pmDelegate: Lazy<DrawableResource> = lazy { DrawableResource(
  "drawable:ic_flag_pm",
    setOf(
      ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_pm.xml", -1, -1),
    )
) }

public val Res.drawable.ic_flag_pm: DrawableResource by ic_flag_pmDelegate
@OptIn(InternalResourceApi::class)
private val ic_flag_pnDelegate: Lazy<DrawableResource> = lazy { DrawableResource(
  "drawable:ic_flag_pn",
    setOf(
      ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_pn.xml", -1, -1),
    )
) }

public val Res.drawable.ic_flag_pn: DrawableResource by ic_flag_pnDelegate
@OptIn(InternalResourceApi::class)
private val ic_flag_prDelegate: Lazy<DrawableResource> = lazy { DrawableResource(
  "drawable:ic_flag_pr",
    setOf(
      ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_pr.xml", -1, -1),
    )
) }

public val Res.drawable.ic_flag_pr: DrawableResource by ic_flag_prDelegate
@OptIn(InternalResourceApi::class)
private val ic_flag_psDelegate: Lazy<DrawableResource> = lazy { DrawableResource(
  "drawable:ic_flag_ps",
    setOf(
      ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_ps.xml", -1, -1),
    )
) }

public val Res.drawable.ic_flag_ps: DrawableResource by ic_flag_psDelegate
@OptIn(InternalResourceApi::class)
private val ic_flag_ptDelegate: Lazy<DrawableResource> = lazy { DrawableResource(
  "drawable:ic_flag_pt",
    setOf(
      ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_pt.xml", -1, -1),
    )
) }

public val Res.drawable.ic_flag_pt: DrawableResource by ic_flag_ptDelegate
@OptIn(InternalResourceApi::class)
private val ic_flag_pwDelegate: Lazy<DrawableResource> = lazy { DrawableResource(
  "drawable:ic_flag_pw",
    setOf(
      ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_pw.xml", -1, -1),
    )
) }

public val Res.drawable.ic_flag_pw: DrawableResource by ic_flag_pwDelegate
@OptIn(InternalResourceApi::class)
private val ic_flag_pyDelegate: Lazy<DrawableResource> = lazy { DrawableResource(
  "drawable:ic_flag_py",
    setOf(
      ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_py.xml", -1, -1),
    )
) }

public val Res.drawable.ic_flag_py: DrawableResource by ic_flag_pyDelegate
/**
 * The initializer captures only literal constants. Because this is common source, ic_flag_qa
 * builds the same id and path on each target that compiles it.
 */
@OptIn(InternalResourceApi::class)
private val ic_flag_qaDelegate: Lazy<DrawableResource> = lazy { DrawableResource(
  "drawable:ic_flag_qa",
    setOf(
      ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_qa.xml", -1, -1),
    )
) }

public val Res.drawable.ic_flag_qa: DrawableResource by ic_flag_qaDelegate
@OptIn(InternalResourceApi::class)
private val ic_flag_reDelegate: Lazy<DrawableResource> = lazy { DrawableResource(
  "drawable:ic_flag_re",
    setOf(
      ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_re.xml", -1, -1),
    )
) }

public val Res.drawable.ic_flag_re: DrawableResource by ic_flag_reDelegate
@OptIn(InternalResourceApi::class)
private val ic_flag_roDelegate: Lazy<DrawableResource> = lazy { DrawableResource(
  "drawable:ic_flag_ro",
    setOf(
      ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_ro.xml", -1, -1),
    )
) }

public val Res.drawable.ic_flag_ro: DrawableResource by ic_flag_roDelegate
@OptIn(InternalResourceApi::class)
private val ic_flag_rsDelegate: Lazy<DrawableResource> = lazy { DrawableResource(
  "drawable:ic_flag_rs",
    setOf(
      ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_rs.xml", -1, -1),
    )
) }

public val Res.drawable.ic_flag_rs: DrawableResource by ic_flag_rsDelegate
@OptIn(InternalResourceApi::class)
private val ic_flag_ruDelegate: Lazy<DrawableResource> = lazy { DrawableResource(
  "drawable:ic_flag_ru",
    setOf(
      ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_ru.xml", -1, -1),
    )
) }

public val Res.drawable.ic_flag_ru: DrawableResource by ic_flag_ruDelegate
@OptIn(InternalResourceApi::class)
private val ic_flag_rwDelegate: Lazy<DrawableResource> = lazy { DrawableResource(
  "drawable:ic_flag_rw",
    setOf(
      ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_rw.xml", -1, -1),
    )
) }

public val Res.drawable.ic_flag_rw: DrawableResource by ic_flag_rwDelegate
@OptIn(InternalResourceApi::class)
private val ic_flag_saDelegate: Lazy<DrawableResource> = lazy { DrawableResource(
  "drawable:ic_flag_sa",
    setOf(
      ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_sa.xml", -1, -1),
    )
) }

public val Res.drawable.ic_flag_sa: DrawableResource by ic_flag_saDelegate
@OptIn(InternalResourceApi::class)
private val ic_flag_sbDelegate: Lazy<DrawableResource> = lazy { DrawableResource(
  "drawable:ic_flag_sb",
    setOf(
      ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_sb.xml", -1, -1),
    )
) }

public val Res.drawable.ic_flag_sb: DrawableResource by ic_flag_sbDelegate
@OptIn(InternalResourceApi::class)
private val ic_flag_scDelegate: Lazy<DrawableResource> = lazy { DrawableResource(
  "drawable:ic_flag_sc",
    setOf(
      ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_sc.xml", -1, -1),
    )
) }

public val Res.drawable.ic_flag_sc: DrawableResource by ic_flag_scDelegate
@OptIn(InternalResourceApi::class)
private val ic_flag_sdDelegate: Lazy<DrawableResource> = lazy { DrawableResource(
  "drawable:ic_flag_sd",
    setOf(
      ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_sd.xml", -1, -1),
    )
) }

public val Res.drawable.ic_flag_sd: DrawableResource by ic_flag_sdDelegate
/**
 * Read order across handles does not matter. Reading ic_flag_se before ic_flag_sa builds se first,
 * and sa is built only when it is read.
 */
@OptIn(InternalResourceApi::class)
private val ic_flag_seDelegate: Lazy<DrawableResource> = lazy { DrawableResource(
  "drawable:ic_flag_se",
    setOf(
      ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_se.xml", -1, -1),
    )
) }

public val Res.drawable.ic_flag_se: DrawableResource by ic_flag_seDelegate
@OptIn(InternalResourceApi::class)
private val ic_flag_sgDelegate: Lazy<DrawableResource> = lazy { DrawableResource(
  "drawable:ic_flag_sg",
    setOf(
      ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_sg.xml", -1, -1),
    )
) }

public val Res.drawable.ic_flag_sg: DrawableResource by ic_flag_sgDelegate
@OptIn(InternalResourceApi::class)
private val ic_flag_siDelegate: Lazy<DrawableResource> = lazy { DrawableResource(
  "drawable:ic_flag_si",
    setOf(
      ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_si.xml", -1, -1),
    )
) }

public val Res.drawable.ic_flag_si: DrawableResource by ic_flag_siDelegate
@OptIn(InternalResourceApi::class)
private val ic_flag_skDelegate: Lazy<DrawableResource> = lazy { DrawableResource(
  "drawable:ic_flag_sk",
    setOf(
      ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_sk.xml", -1, -1),
    )
) }

public val Res.drawable.ic_flag_sk: DrawableResource by ic_flag_skDelegate
@OptIn(InternalResourceApi::class)
private val ic_flag_slDelegate: Lazy<DrawableResource> = lazy { DrawableResource(
  "drawable:ic_flag_sl",
    setOf(
      ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_sl.xml", -1, -1),
    )
) }

public val Res.drawable.ic_flag_sl: DrawableResource by ic_flag_slDelegate
@OptIn(InternalResourceApi::class)
private val ic_flag_smDelegate: Lazy<DrawableResource> = lazy { DrawableResource(
  "drawable:ic_flag_sm",
    setOf(
      ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_sm.xml", -1, -1),
    )
) }

public val Res.drawable.ic_flag_sm: DrawableResource by ic_flag_smDelegate
@OptIn(InternalResourceApi::class)
private val ic_flag_snDelegate: Lazy<DrawableResource> = lazy { DrawableResource(
  "drawable:ic_flag_sn",
    setOf(
      ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_sn.xml", -1, -1),
    )
) }

public val Res.drawable.ic_flag_sn: DrawableResource by ic_flag_snDelegate
@OptIn(InternalResourceApi::class)
private val ic_flag_soDelegate: Lazy<DrawableResource> = lazy { DrawableResource(
  "drawable:ic_flag_so",
    setOf(
      ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_so.xml", -1, -1),
    )
) }

public val Res.drawable.ic_flag_so: DrawableResource by ic_flag_soDelegate
@OptIn(InternalResourceApi::class)
private val ic_flag_srDelegate: Lazy<DrawableResource> = lazy { DrawableResource(
  "drawable:ic_flag_sr",
    setOf(
      ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_sr.xml", -1, -1),
    )
) }

public val Res.drawable.ic_flag_sr: DrawableResource by ic_flag_srDelegate
@OptIn(InternalResourceApi::class)
private val ic_flag_ssDelegate: Lazy<DrawableResource> = lazy { DrawableResource(
  "drawable:ic_flag_ss",
    setOf(
      ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_ss.xml", -1, -1),
    )
) }

public val Res.drawable.ic_flag_ss: DrawableResource by ic_flag_ssDelegate
@OptIn(InternalResourceApi::class)
private val ic_flag_stDelegate: Lazy<DrawableResource> = lazy { DrawableResource(
  "drawable:ic_flag_st",
    setOf(
      ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_st.xml", -1, -1),
    )
) }

public val Res.drawable.ic_flag_st: DrawableResource by ic_flag_stDelegate
@OptIn(InternalResourceApi::class)
private val ic_flag_svDelegate: Lazy<DrawableResource> = lazy { DrawableResource(
  "drawable:ic_flag_sv",
    setOf(
      ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_sv.xml", -1, -1),
    )
) }

public val Res.drawable.ic_flag_sv: DrawableResource by ic_flag_svDelegate
@OptIn(InternalResourceApi::class)
private val ic_flag_sxDelegate: Lazy<DrawableResource> = lazy { DrawableResource(
  "drawable:ic_flag_sx",
    setOf(
      ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_sx.xml", -1, -1),
    )
) }

public val Res.drawable.ic_flag_sx: DrawableResource by ic_flag_sxDelegate
@OptIn(InternalResourceApi::class)
private val ic_flag_syDelegate: Lazy<DrawableResource> = lazy { DrawableResource(
  "drawable:ic_flag_sy",
    setOf(
      ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_sy.xml", -1, -1),
    )
) }

public val Res.drawable.ic_flag_sy: DrawableResource by ic_flag_syDelegate
@OptIn(InternalResourceApi::class)
private val ic_flag_szDelegate: Lazy<DrawableResource> = lazy { DrawableResource(
  "drawable:ic_flag_sz",
    setOf(
      ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_sz.xml", -1, -1),
    )
) }

/**
 * ic_flag_sz closes this run of names. Its value is built on the first read of
 * Res.drawable.ic_flag_sz and returned unchanged on every later read.
 */
public val Res.drawable.ic_flag_sz: DrawableResource by ic_flag_szDelegate
