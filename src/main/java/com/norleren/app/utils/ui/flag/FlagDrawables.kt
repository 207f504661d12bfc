/*
 * Maps short lowercase string codes to flag images that Compose Multiplatform generates into the
 * Res.drawable accessors, so callers can look up a flag image by code. The file has no functions
 * and holds no mutable state; it only builds the one lookup table below from the imported
 * resources. Each key is the same two-letter suffix used in the matching ic_flag_ resource name.
 * Adding a flag needs three things to line up: the drawable file (so the generated accessor
 * exists), its import here, and a matching entry in the table.
 */
package com.norleren.app.utils.ui.flag

import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.ic_flag_ad
import ixlatia.composeapp.generated.resources.ic_flag_ae
import ixlatia.composeapp.generated.resources.ic_flag_af
import ixlatia.composeapp.generated.resources.ic_flag_ag
import ixlatia.composeapp.generated.resources.ic_flag_ai
import ixlatia.composeapp.generated.resources.ic_flag_al
import ixlatia.composeapp.generated.resources.ic_flag_am
import ixlatia.composeapp.generated.resources.ic_flag_an
import ixlatia.composeapp.generated.resources.ic_flag_ao
import ixlatia.composeapp.generated.resources.ic_flag_aq
import ixlatia.composeapp.generated.resources.ic_flag_ar
import ixlatia.composeapp.generated.resources.ic_flag_as
import ixlatia.composeapp.generated.resources.ic_flag_at
import ixlatia.composeapp.generated.resources.ic_flag_au
import ixlatia.composeapp.generated.resources.ic_flag_aw
import ixlatia.composeapp.generated.resources.ic_flag_ax
import ixlatia.composeapp.generated.resources.ic_flag_az
import ixlatia.composeapp.generated.resources.ic_flag_ba
import ixlatia.composeapp.generated.resources.ic_flag_bb
import ixlatia.composeapp.generated.resources.ic_flag_bd
import ixlatia.composeapp.generated.resources.ic_flag_be
import ixlatia.composeapp.generated.resources.ic_flag_bf
import ixlatia.composeapp.generated.resources.ic_flag_bg
import ixlatia.composeapp.generated.resources.ic_flag_bh
import ixlatia.composeapp.generated.resources.ic_flag_bi
import ixlatia.composeapp.generated.resources.ic_flag_bj
import ixlatia.composeapp.generated.resources.ic_flag_bl
import ixlatia.composeapp.generated.resources.ic_flag_bm
import ixlatia.composeapp.generated.resources.ic_flag_bn
import ixlatia.composeapp.generated.resources.ic_flag_bo
import ixlatia.composeapp.generated.resources.ic_flag_br
import ixlatia.composeapp.generated.resources.ic_flag_bs
import ixlatia.composeapp.generated.resources.ic_flag_bt
import ixlatia.composeapp.generated.resources.ic_flag_bw
import ixlatia.composeapp.generated.resources.ic_flag_by
import ixlatia.composeapp.generated.resources.ic_flag_bz
import ixlatia.composeapp.generated.resources.ic_flag_ca
import ixlatia.composeapp.generated.resources.ic_flag_cc
import ixlatia.composeapp.generated.resources.ic_flag_cd
import ixlatia.composeapp.generated.resources.ic_flag_cf
import ixlatia.composeapp.generated.resources.ic_flag_cg
import ixlatia.composeapp.generated.resources.ic_flag_ch
import ixlatia.composeapp.generated.resources.ic_flag_ci
import ixlatia.composeapp.generated.resources.ic_flag_ck
import ixlatia.composeapp.generated.resources.ic_flag_cl
import ixlatia.composeapp.generated.resources.ic_flag_cm
import ixlatia.composeapp.generated.resources.ic_flag_cn
import ixlatia.composeapp.generated.resources.ic_flag_co
import ixlatia.composeapp.generated.resources.ic_flag_cq
import ixlatia.composeapp.generated.resources.ic_flag_cr
import ixlatia.composeapp.generated.resources.ic_flag_cu
import ixlatia.composeapp.generated.resources.ic_flag_cv
import ixlatia.composeapp.generated.resources.ic_flag_cw
import ixlatia.composeapp.generated.resources.ic_flag_cx
import ixlatia.composeapp.generated.resources.ic_flag_cy
import ixlatia.composeapp.generated.resources.ic_flag_cz
import ixlatia.composeapp.generated.resources.ic_flag_de
import ixlatia.composeapp.generated.resources.ic_flag_dj
import ixlatia.composeapp.generated.resources.ic_flag_dk
import ixlatia.composeapp.generated.resources.ic_flag_dm
import ixlatia.composeapp.generated.resources.ic_flag_do
import ixlatia.composeapp.generated.resources.ic_flag_dz
import ixlatia.composeapp.generated.resources.ic_flag_ec
import ixlatia.composeapp.generated.resources.ic_flag_ee
import ixlatia.composeapp.generated.resources.ic_flag_eg
import ixlatia.composeapp.generated.resources.ic_flag_eh
import ixlatia.composeapp.generated.resources.ic_flag_er
import ixlatia.composeapp.generated.resources.ic_flag_es
import ixlatia.composeapp.generated.resources.ic_flag_et
import ixlatia.composeapp.generated.resources.ic_flag_fi
import ixlatia.composeapp.generated.resources.ic_flag_fj
import ixlatia.composeapp.generated.resources.ic_flag_fk
import ixlatia.composeapp.generated.resources.ic_flag_fm
import ixlatia.composeapp.generated.resources.ic_flag_fo
import ixlatia.composeapp.generated.resources.ic_flag_fr
import ixlatia.composeapp.generated.resources.ic_flag_ga
import ixlatia.composeapp.generated.resources.ic_flag_gb
import ixlatia.composeapp.generated.resources.ic_flag_gd
import ixlatia.composeapp.generated.resources.ic_flag_ge
import ixlatia.composeapp.generated.resources.ic_flag_gf
import ixlatia.composeapp.generated.resources.ic_flag_gg
import ixlatia.composeapp.generated.resources.ic_flag_gh
import ixlatia.composeapp.generated.resources.ic_flag_gi
import ixlatia.composeapp.generated.resources.ic_flag_gl
import ixlatia.composeapp.generated.resources.ic_flag_gm
import ixlatia.composeapp.generated.resources.ic_flag_gn
import ixlatia.composeapp.generated.resources.ic_flag_gp
import ixlatia.composeapp.generated.resources.ic_flag_gq
import ixlatia.composeapp.generated.resources.ic_flag_gr
import ixlatia.composeapp.generated.resources.ic_flag_gs
import ixlatia.composeapp.generated.resources.ic_flag_gt
import ixlatia.composeapp.generated.resources.ic_flag_gu
import ixlatia.composeapp.generated.resources.ic_flag_gw
import ixlatia.composeapp.generated.resources.ic_flag_gy
import ixlatia.composeapp.generated.resources.ic_flag_hk
import ixlatia.composeapp.generated.resources.ic_flag_hn
import ixlatia.composeapp.generated.resources.ic_flag_hr
import ixlatia.composeapp.generated.resources.ic_flag_ht
import ixlatia.composeapp.generated.resources.ic_flag_hu
import ixlatia.composeapp.generated.resources.ic_flag_id
import ixlatia.composeapp.generated.resources.ic_flag_ie
import ixlatia.composeapp.generated.resources.ic_flag_il
import ixlatia.composeapp.generated.resources.ic_flag_im
import ixlatia.composeapp.generated.resources.ic_flag_in
import ixlatia.composeapp.generated.resources.ic_flag_io
import ixlatia.composeapp.generated.resources.ic_flag_iq
import ixlatia.composeapp.generated.resources.ic_flag_ir
import ixlatia.composeapp.generated.resources.ic_flag_is
import ixlatia.composeapp.generated.resources.ic_flag_it
import ixlatia.composeapp.generated.resources.ic_flag_je
import ixlatia.composeapp.generated.resources.ic_flag_jm
import ixlatia.composeapp.generated.resources.ic_flag_jo
import ixlatia.composeapp.generated.resources.ic_flag_jp
import ixlatia.composeapp.generated.resources.ic_flag_ke
import ixlatia.composeapp.generated.resources.ic_flag_kg
import ixlatia.composeapp.generated.resources.ic_flag_kh
import ixlatia.composeapp.generated.resources.ic_flag_ki
import ixlatia.composeapp.generated.resources.ic_flag_km
import ixlatia.composeapp.generated.resources.ic_flag_kn
import ixlatia.composeapp.generated.resources.ic_flag_kp
import ixlatia.composeapp.generated.resources.ic_flag_kr
import ixlatia.composeapp.generated.resources.ic_flag_kw
import ixlatia.composeapp.generated.resources.ic_flag_ky
import ixlatia.composeapp.generated.resources.ic_flag_kz
import ixlatia.composeapp.generated.resources.ic_flag_la
import ixlatia.composeapp.generated.resources.ic_flag_lb
import ixlatia.composeapp.generated.resources.ic_flag_lc
import ixlatia.composeapp.generated.resources.ic_flag_li
import ixlatia.composeapp.generated.resources.ic_flag_lk
import ixlatia.composeapp.generated.resources.ic_flag_lr
import ixlatia.composeapp.generated.resources.ic_flag_ls
import ixlatia.composeapp.generated.resources.ic_flag_lt
import ixlatia.composeapp.generated.resources.ic_flag_lu
import ixlatia.composeapp.generated.resources.ic_flag_lv
import ixlatia.composeapp.generated.resources.ic_flag_ly
import ixlatia.composeapp.generated.resources.ic_flag_ma
import ixlatia.composeapp.generated.resources.ic_flag_mc
import ixlatia.composeapp.generated.resources.ic_flag_md
import ixlatia.composeapp.generated.resources.ic_flag_me
import ixlatia.composeapp.generated.resources.ic_flag_mf
import ixlatia.composeapp.generated.resources.ic_flag_mg
import ixlatia.composeapp.generated.resources.ic_flag_mh
import ixlatia.composeapp.generated.resources.ic_flag_mk
import ixlatia.composeapp.generated.resources.ic_flag_ml
import ixlatia.composeapp.generated.resources.ic_flag_mm
import ixlatia.composeapp.generated.resources.ic_flag_mn
import ixlatia.composeapp.generated.resources.ic_flag_mo
import ixlatia.composeapp.generated.resources.ic_flag_mp
import ixlatia.composeapp.generated.resources.ic_flag_mq
import ixlatia.composeapp.generated.resources.ic_flag_mr
import ixlatia.composeapp.generated.resources.ic_flag_ms
import ixlatia.composeapp.generated.resources.ic_flag_mt
import ixlatia.composeapp.generated.resources.ic_flag_mu
import ixlatia.composeapp.generated.resources.ic_flag_mv
import ixlatia.composeapp.generated.resources.ic_flag_mw
import ixlatia.composeapp.generated.resources.ic_flag_mx
import ixlatia.composeapp.generated.resources.ic_flag_my
import ixlatia.composeapp.generated.resources.ic_flag_mz
import ixlatia.composeapp.generated.resources.ic_flag_na
import ixlatia.composeapp.generated.resources.ic_flag_nc
import ixlatia.composeapp.generated.resources.ic_flag_ne
import ixlatia.composeapp.generated.resources.ic_flag_nf
import ixlatia.composeapp.generated.resources.ic_flag_ng
import ixlatia.composeapp.generated.resources.ic_flag_ni
import ixlatia.composeapp.generated.resources.ic_flag_nl
import ixlatia.composeapp.generated.resources.ic_flag_no
import ixlatia.composeapp.generated.resources.ic_flag_np
import ixlatia.composeapp.generated.resources.ic_flag_nr
import ixlatia.composeapp.generated.resources.ic_flag_nu
import ixlatia.composeapp.generated.resources.ic_flag_nz
import ixlatia.composeapp.generated.resources.ic_flag_om
import ixlatia.composeapp.generated.resources.ic_flag_pa
import ixlatia.composeapp.generated.resources.ic_flag_pe
import ixlatia.composeapp.generated.resources.ic_flag_pf
import ixlatia.composeapp.generated.resources.ic_flag_pg
import ixlatia.composeapp.generated.resources.ic_flag_ph
import ixlatia.composeapp.generated.resources.ic_flag_pk
import ixlatia.composeapp.generated.resources.ic_flag_pl
import ixlatia.composeapp.generated.resources.ic_flag_pm
import ixlatia.composeapp.generated.resources.ic_flag_pn
import ixlatia.composeapp.generated.resources.ic_flag_pr
import ixlatia.composeapp.generated.resources.ic_flag_ps
import ixlatia.composeapp.generated.resources.ic_flag_pt
import ixlatia.composeapp.generated.resources.ic_flag_pw
import ixlatia.composeapp.generated.resources.ic_flag_py
import ixlatia.composeapp.generated.resources.ic_flag_qa
import ixlatia.composeapp.generated.resources.ic_flag_re
import ixlatia.composeapp.generated.resources.ic_flag_ro
import ixlatia.composeapp.generated.resources.ic_flag_rs
import ixlatia.composeapp.generated.resources.ic_flag_ru
import ixlatia.composeapp.generated.resources.ic_flag_rw
import ixlatia.composeapp.generated.resources.ic_flag_sa
import ixlatia.composeapp.generated.resources.ic_flag_sb
import ixlatia.composeapp.generated.resources.ic_flag_sc
import ixlatia.composeapp.generated.resources.ic_flag_sd
import ixlatia.composeapp.generated.resources.ic_flag_se
import ixlatia.composeapp.generated.resources.ic_flag_sg
import ixlatia.composeapp.generated.resources.ic_flag_si
import ixlatia.composeapp.generated.resources.ic_flag_sk
import ixlatia.composeapp.generated.resources.ic_flag_sl
import ixlatia.composeapp.generated.resources.ic_flag_sm
import ixlatia.composeapp.generated.resources.ic_flag_sn
import ixlatia.composeapp.generated.resources.ic_flag_so
import ixlatia.composeapp.generated.resources.ic_flag_sr
import ixlatia.composeapp.generated.resources.ic_flag_ss
import ixlatia.composeapp.generated.resources.ic_flag_st
import ixlatia.composeapp.generated.resources.ic_flag_sv
import ixlatia.composeapp.generated.resources.ic_flag_sx
import ixlatia.composeapp.generated.resources.ic_flag_sy
import ixlatia.composeapp.generated.resources.ic_flag_sz
import ixlatia.composeapp.generated.resources.ic_flag_tc
import ixlatia.composeapp.generated.resources.ic_flag_td
import ixlatia.composeapp.generated.resources.ic_flag_tf
import ixlatia.composeapp.generated.resources.ic_flag_tg
import ixlatia.composeapp.generated.resources.ic_flag_th
import ixlatia.composeapp.generated.resources.ic_flag_tj
import ixlatia.composeapp.generated.resources.ic_flag_tk
import ixlatia.composeapp.generated.resources.ic_flag_tl
import ixlatia.composeapp.generated.resources.ic_flag_tm
import ixlatia.composeapp.generated.resources.ic_flag_tn
import ixlatia.composeapp.generated.resources.ic_flag_to
import ixlatia.composeapp.generated.resources.ic_flag_tr
import ixlatia.composeapp.generated.resources.ic_flag_tt
import ixlatia.composeapp.generated.resources.ic_flag_tv
import ixlatia.composeapp.generated.resources.ic_flag_tw
import ixlatia.composeapp.generated.resources.ic_flag_tz
import ixlatia.composeapp.generated.resources.ic_flag_ua
import ixlatia.composeapp.generated.resources.ic_flag_ug
import ixlatia.composeapp.generated.resources.ic_flag_us
import ixlatia.composeapp.generated.resources.ic_flag_uy
import ixlatia.composeapp.generated.resources.ic_flag_uz
import ixlatia.composeapp.generated.resources.ic_flag_va
import ixlatia.composeapp.generated.resources.ic_flag_vc
import ixlatia.composeapp.generated.resources.ic_flag_ve
import ixlatia.composeapp.generated.resources.ic_flag_vg
import ixlatia.composeapp.generated.resources.ic_flag_vi
import ixlatia.composeapp.generated.resources.ic_flag_vn
import ixlatia.composeapp.generated.resources.ic_flag_vu
import ixlatia.composeapp.generated.resources.ic_flag_wf
import ixlatia.composeapp.generated.resources.ic_flag_ws
import ixlatia.composeapp.generated.resources.ic_flag_xk
import ixlatia.composeapp.generated.resources.ic_flag_xx
import ixlatia.composeapp.generated.resources.ic_flag_ye
import ixlatia.composeapp.generated.resources.ic_flag_yt
import ixlatia.composeapp.generated.resources.ic_flag_yu
import ixlatia.composeapp.generated.resources.ic_flag_za
import ixlatia.composeapp.generated.resources.ic_flag_zm
import ixlatia.composeapp.generated.resources.ic_flag_zw
import org.jetbrains.compose.resources.DrawableResource

/**
 * Built once from mapOf, which keeps insertion order, so iterating the keys or entries yields them
 * in the alphabetical order written here. Lookups are exact and case-sensitive: "us" returns the
 * ic_flag_us resource, while "US", " us" or an empty string match no key, so get returns null and
 * the caller must handle the missing image. Nothing checks that a key matches its resource name,
 * so a mistyped pair silently shows the wrong flag. If the same key were written twice, mapOf
 * would keep only the later value.
 */
val flagDrawableByCountry: Map<String, DrawableResource> = mapOf(
    "ad" to Res.drawable.ic_flag_ad,
    "ae" to Res.drawable.ic_flag_ae,
    "af" to Res.drawable.ic_flag_af,
    "ag" to Res.drawable.ic_flag_ag,
    "ai" to Res.drawable.ic_flag_ai,
    "al" to Res.drawable.ic_flag_al,
    "am" to Res.drawable.ic_flag_am,
    "an" to Res.drawable.ic_flag_an,
    "ao" to Res.drawable.ic_flag_ao,
    "aq" to Res.drawable.ic_flag_aq,
    "ar" to Res.drawable.ic_flag_ar,
    "as" to Res.drawable.ic_flag_as,
    "at" to Res.drawable.ic_flag_at,
    "au" to Res.drawable.ic_flag_au,
    "aw" to Res.drawable.ic_flag_aw,
    "ax" to Res.drawable.ic_flag_ax,
    "az" to Res.drawable.ic_flag_az,
    "ba" to Res.drawable.ic_flag_ba,
    "bb" to Res.drawable.ic_flag_bb,
    "bd" to Res.drawable.ic_flag_bd,
    "be" to Res.drawable.ic_flag_be,
    "bf" to Res.drawable.ic_flag_bf,
    "bg" to Res.drawable.ic_flag_bg,
    "bh" to Res.drawable.ic_flag_bh,
    "bi" to Res.drawable.ic_flag_bi,
    "bj" to Res.drawable.ic_flag_bj,
    "bl" to Res.drawable.ic_flag_bl,
    "bm" to Res.drawable.ic_flag_bm,
    "bn" to Res.drawable.ic_flag_bn,
    "bo" to Res.drawable.ic_flag_bo,
    "br" to Res.drawable.ic_flag_br,
    "bs" to Res.drawable.ic_flag_bs,
    "bt" to Res.drawable.ic_flag_bt,
    "bw" to Res.drawable.ic_flag_bw,
    "by" to Res.drawable.ic_flag_by,
    "bz" to Res.drawable.ic_flag_bz,
    "ca" to Res.drawable.ic_flag_ca,
    "cc" to Res.drawable.ic_flag_cc,
    "cd" to Res.drawable.ic_flag_cd,
    "cf" to Res.drawable.ic_flag_cf,
    "cg" to Res.drawable.ic_flag_cg,
    "ch" to Res.drawable.ic_flag_ch,
    "ci" to Res.drawable.ic_flag_ci,
    "ck" to Res.drawable.ic_flag_ck,
    "cl" to Res.drawable.ic_flag_cl,
    "cm" to Res.drawable.ic_flag_cm,
    "cn" to Res.drawable.ic_flag_cn,
    "co" to Res.drawable.ic_flag_co,
    "cq" to Res.drawable.ic_flag_cq,
    "cr" to Res.drawable.ic_flag_cr,
    "cu" to Res.drawable.ic_flag_cu,
    "cv" to Res.drawable.ic_flag_cv,
    "cw" to Res.drawable.ic_flag_cw,
    "cx" to Res.drawable.ic_flag_cx,
    "cy" to Res.drawable.ic_flag_cy,
    "cz" to Res.drawable.ic_flag_cz,
    "de" to Res.drawable.ic_flag_de,
    "dj" to Res.drawable.ic_flag_dj,
    "dk" to Res.drawable.ic_flag_dk,
    "dm" to Res.drawable.ic_flag_dm,
    "do" to Res.drawable.ic_flag_do,
    "dz" to Res.drawable.ic_flag_dz,
    "ec" to Res.drawable.ic_flag_ec,
    "ee" to Res.drawable.ic_flag_ee,
    "eg" to Res.drawable.ic_flag_eg,
    "eh" to Res.drawable.ic_flag_eh,
    "er" to Res.drawable.ic_flag_er,
    "es" to Res.drawable.ic_flag_es,
    "et" to Res.drawable.ic_flag_et,
    "fi" to Res.drawable.ic_flag_fi,
    "fj" to Res.drawable.ic_flag_fj,
    "fk" to Res.drawable.ic_flag_fk,
    "fm" to Res.drawable.ic_flag_fm,
    "fo" to Res.drawable.ic_flag_fo,
    "fr" to Res.drawable.ic_flag_fr,
    "ga" to Res.drawable.ic_flag_ga,
    "gb" to Res.drawable.ic_flag_gb,
    "gd" to Res.drawable.ic_flag_gd,
    "ge" to Res.drawable.ic_flag_ge,
    "gf" to Res.drawable.ic_flag_gf,
    "gg" to Res.drawable.ic_flag_gg,
    "gh" to Res.drawable.ic_flag_gh,
    "gi" to Res.drawable.ic_flag_gi,
    "gl" to Res.drawable.ic_flag_gl,
    "gm" to Res.drawable.ic_flag_gm,
    "gn" to Res.drawable.ic_flag_gn,
    "gp" to Res.drawable.ic_flag_gp,
    "gq" to Res.drawable.ic_flag_gq,
    "gr" to Res.drawable.ic_flag_gr,
    "gs" to Res.drawable.ic_flag_gs,
    "gt" to Res.drawable.ic_flag_gt,
    "gu" to Res.drawable.ic_flag_gu,
    "gw" to Res.drawable.ic_flag_gw,
    "gy" to Res.drawable.ic_flag_gy,
    "hk" to Res.drawable.ic_flag_hk,
    "hn" to Res.drawable.ic_flag_hn,
    "hr" to Res.drawable.ic_flag_hr,
    "ht" to Res.drawable.ic_flag_ht,
    "hu" to Res.drawable.ic_flag_hu,
    "id" to Res.drawable.ic_flag_id,
    "ie" to Res.drawable.ic_flag_ie,
    "il" to Res.drawable.ic_flag_il,
    "im" to Res.drawable.ic_flag_im,
    "in" to Res.drawable.ic_flag_in,
    "io" to Res.drawable.ic_flag_io,
    "iq" to Res.drawable.ic_flag_iq,
    "ir" to Res.drawable.ic_flag_ir,
    "is" to Res.drawable.ic_flag_is,
    "it" to Res.drawable.ic_flag_it,
    "je" to Res.drawable.ic_flag_je,
    "jm" to Res.drawable.ic_flag_jm,
    "jo" to Res.drawable.ic_flag_jo,
    "jp" to Res.drawable.ic_flag_jp,
    "ke" to Res.drawable.ic_flag_ke,
    "kg" to Res.drawable.ic_flag_kg,
    "kh" to Res.drawable.ic_flag_kh,
    "ki" to Res.drawable.ic_flag_ki,
    "km" to Res.drawable.ic_flag_km,
    "kn" to Res.drawable.ic_flag_kn,
    "kp" to Res.drawable.ic_flag_kp,
    "kr" to Res.drawable.ic_flag_kr,
    "kw" to Res.drawable.ic_flag_kw,
    "ky" to Res.drawable.ic_flag_ky,
    "kz" to Res.drawable.ic_flag_kz,
    "la" to Res.drawable.ic_flag_la,
    "lb" to Res.drawable.ic_flag_lb,
    "lc" to Res.drawable.ic_flag_lc,
    "li" to Res.drawable.ic_flag_li,
    "lk" to Res.drawable.ic_flag_lk,
    "lr" to Res.drawable.ic_flag_lr,
    "ls" to Res.drawable.ic_flag_ls,
    "lt" to Res.drawable.ic_flag_lt,
    "lu" to Res.drawable.ic_flag_lu,
    "lv" to Res.drawable.ic_flag_lv,
    "ly" to Res.drawable.ic_flag_ly,
    "ma" to Res.drawable.ic_flag_ma,
    "mc" to Res.drawable.ic_flag_mc,
    "md" to Res.drawable.ic_flag_md,
    "me" to Res.drawable.ic_flag_me,
    "mf" to Res.drawable.ic_flag_mf,
    "mg" to Res.drawable.ic_flag_mg,
    "mh" to Res.drawable.ic_flag_mh,
    "mk" to Res.drawable.ic_flag_mk,
    "ml" to Res.drawable.ic_flag_ml,
    "mm" to Res.drawable.ic_flag_mm,
    "mn" to Res.drawable.ic_flag_mn,
    "mo" to Res.drawable.ic_flag_mo,
    "mp" to Res.drawable.ic_flag_mp,
    "mq" to Res.drawable.ic_flag_mq,
    "mr" to Res.drawable.ic_flag_mr,
    "ms" to Res.drawable.ic_flag_ms,
    "mt" to Res.drawable.ic_flag_mt,
    "mu" to Res.drawable.ic_flag_mu,
    "mv" to Res.drawable.ic_flag_mv,
    "mw" to Res.drawable.ic_flag_mw,
    "mx" to Res.drawable.ic_flag_mx,
    "my" to Res.drawable.ic_flag_my,
    "mz" to Res.drawable.ic_flag_mz,
    "na" to Res.drawable.ic_flag_na,
    "nc" to Res.drawable.ic_flag_nc,
    "ne" to Res.drawable.ic_flag_ne,
    "nf" to Res.drawable.ic_flag_nf,
    "ng" to Res.drawable.ic_flag_ng,
    "ni" to Res.drawable.ic_flag_ni,
    "nl" to Res.drawable.ic_flag_nl,
    "no" to Res.drawable.ic_flag_no,
    "np" to Res.drawable.ic_flag_np,
    "nr" to Res.drawable.ic_flag_nr,
    "nu" to Res.drawable.ic_flag_nu,
    "nz" to Res.drawable.ic_flag_nz,
    "om" to Res.drawable.ic_flag_om,
    "pa" to Res.drawable.ic_flag_pa,
    "pe" to Res.drawable.ic_flag_pe,
    "pf" to Res.drawable.ic_flag_pf,
    "pg" to Res.drawable.ic_flag_pg,
    "ph" to Res.drawable.ic_flag_ph,
    "pk" to Res.drawable.ic_flag_pk,
    "pl" to Res.drawable.ic_flag_pl,
    "pm" to Res.drawable.ic_flag_pm,
    "pn" to Res.drawable.ic_flag_pn,
    "pr" to Res.drawable.ic_flag_pr,
    "ps" to Res.drawable.ic_flag_ps,
    "pt" to Res.drawable.ic_flag_pt,
    "pw" to Res.drawable.ic_flag_pw,
    "py" to Res.drawable.ic_flag_py,
    "qa" to Res.drawable.ic_flag_qa,
    "re" to Res.drawable.ic_flag_re,
    "ro" to Res.drawable.ic_flag_ro,
    "rs" to Res.drawable.ic_flag_rs,
    "ru" to Res.drawable.ic_flag_ru,
    "rw" to Res.drawable.ic_flag_rw,
    "sa" to Res.drawable.ic_flag_sa,
    "sb" to Res.drawable.ic_flag_sb,
    "sc" to Res.drawable.ic_flag_sc,
    "sd" to Res.drawable.ic_flag_sd,
    "se" to Res.drawable.ic_flag_se,
    "sg" to Res.drawable.ic_flag_sg,
    "si" to Res.drawable.ic_flag_si,
    "sk" to Res.drawable.ic_flag_sk,
    "sl" to Res.drawable.ic_flag_sl,
    "sm" to Res.drawable.ic_flag_sm,
    "sn" to Res.drawable.ic_flag_sn,
    "so" to Res.drawable.ic_flag_so,
    "sr" to Res.drawable.ic_flag_sr,
    "ss" to Res.drawable.ic_flag_ss,
    "st" to Res.drawable.ic_flag_st,
    "sv" to Res.drawable.ic_flag_sv,
    "sx" to Res.drawable.ic_flag_sx,
    "sy" to Res.drawable.ic_flag_sy,
    "sz" to Res.drawable.ic_flag_sz,
    "tc" to Res.drawable.ic_flag_tc,
    "td" to Res.drawable.ic_flag_td,
    "tf" to Res.drawable.ic_flag_tf,
    "tg" to Res.drawable.ic_flag_tg,
    "th" to Res.drawable.ic_flag_th,
    "tj" to Res.drawable.ic_flag_tj,
    "tk" to Res.drawable.ic_flag_tk,
    "tl" to Res.drawable.ic_flag_tl,
    "tm" to Res.drawable.ic_flag_tm,
    "tn" to Res.drawable.ic_flag_tn,
    "to" to Res.drawable.ic_flag_to,
    "tr" to Res.drawable.ic_flag_tr,
    "tt" to Res.drawable.ic_flag_tt,
    "tv" to Res.drawable.ic_flag_tv,
    "tw" to Res.drawable.ic_flag_tw,
    "tz" to Res.drawable.ic_flag_tz,
    "ua" to Res.drawable.ic_flag_ua,
    "ug" to Res.drawable.ic_flag_ug,
    "us" to Res.drawable.ic_flag_us,
    "uy" to Res.drawable.ic_flag_uy,
    "uz" to Res.drawable.ic_flag_uz,
    "va" to Res.drawable.ic_flag_va,
    "vc" to Res.drawable.ic_flag_vc,
    "ve" to Res.drawable.ic_flag_ve,
    "vg" to Res.drawable.ic_flag_vg,
    "vi" to Res.drawable.ic_flag_vi,
    "vn" to Res.drawable.ic_flag_vn,
    "vu" to Res.drawable.ic_flag_vu,
    "wf" to Res.drawable.ic_flag_wf,
    "ws" to Res.drawable.ic_flag_ws,
    "xk" to Res.drawable.ic_flag_xk,
    "xx" to Res.drawable.ic_flag_xx,
    "ye" to Res.drawable.ic_flag_ye,
    "yt" to Res.drawable.ic_flag_yt,
    "yu" to Res.drawable.ic_flag_yu,
    "za" to Res.drawable.ic_flag_za,
    "zm" to Res.drawable.ic_flag_zm,
    "zw" to Res.drawable.ic_flag_zw,
)
