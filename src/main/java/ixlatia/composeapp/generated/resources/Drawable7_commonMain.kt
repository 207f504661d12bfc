/*
 * Builds drawable resource handles lazily: each private Lazy delegate makes its DrawableResource
 * on first read and keeps it, and the public Res.drawable extension of the same name returns that
 * one instance. Only the path is stored; no XML is read here.
 */
package ixlatia.composeapp.generated.resources

import org.jetbrains.compose.resources.DrawableResource

/*
 * Drawables with placeholder art: each file under drawable/ holds one solid shape. The whole file
 * is read, so offset and size are -1.
 */

private val ic_flag_aoDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_flag_ao", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_ao.xml", -1, -1))) }

/**
 * The getter does not use its receiver; every read returns the delegate's cached value.
 */
public val Res.drawable.ic_flag_ao: DrawableResource by ic_flag_aoDelegate

private val ic_flag_aqDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_flag_aq", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_flag_aq.xml", -1, -1))) }

public val Res.drawable.ic_flag_aq: DrawableResource by ic_flag_aqDelegate

private val ic_linkDelegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_link", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_link.xml", -1, -1))) }

public val Res.drawable.ic_link: DrawableResource by ic_linkDelegate
