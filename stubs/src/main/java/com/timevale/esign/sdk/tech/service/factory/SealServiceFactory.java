// Stand-in for the e-sign SDK, written from this program's callers (SealService, ESignInitService).
package com.timevale.esign.sdk.tech.service.factory;

import com.timevale.esign.sdk.tech.bean.result.AddSealResult;
import com.timevale.esign.sdk.tech.bean.seal.OrganizeTemplateType;
import com.timevale.esign.sdk.tech.bean.seal.PersonTemplateType;
import com.timevale.esign.sdk.tech.bean.seal.SealColor;
import com.timevale.esign.sdk.tech.service.SealService;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Locale;

/**
 * Hands out the one SealService. A seal is an SVG image, returned base64-encoded: the outline
 * comes from the template, the stroke and text colour from the seal colour, and the text lines from
 * qText/hText (organisation seals) or the account's name (personal seals; none for an account
 * opened before the program was restarted).
 */
public final class SealServiceFactory {

    private static final SealService INSTANCE = new SealService() {
        @Override
        public AddSealResult addTemplateSeal(String accountId, OrganizeTemplateType template, SealColor color,
                String hText, String qText) {
            AddSealResult refused = check(accountId, template, color);
            if (refused != null) {
                return refused;
            }
            String ink = ink(color);
            StringBuilder svg = new StringBuilder();
            if (template == OrganizeTemplateType.OVAL) {
                open(svg, 240, 160);
                svg.append("<ellipse cx=\"120\" cy=\"80\" rx=\"114\" ry=\"74\" fill=\"none\" stroke=\"")
                        .append(ink).append("\" stroke-width=\"4\"/>");
                lineText(svg, qText, ink, 120, 70, 18);
                lineText(svg, hText, ink, 120, 110, 14);
            } else {
                open(svg, 200, 200);
                svg.append("<circle cx=\"100\" cy=\"100\" r=\"94\" fill=\"none\" stroke=\"")
                        .append(ink).append("\" stroke-width=\"5\"/>");
                lineText(svg, qText, ink, 100, 90, 18);
                lineText(svg, hText, ink, 100, 130, 14);
            }
            return done(svg);
        }

        @Override
        public AddSealResult addTemplateSeal(String accountId, PersonTemplateType template, SealColor color) {
            AddSealResult refused = check(accountId, template, color);
            if (refused != null) {
                return refused;
            }
            String ink = ink(color);
            String name = AccountServiceFactory.accountName(accountId);
            StringBuilder svg = new StringBuilder();
            if (template == PersonTemplateType.RECTANGLE) {
                open(svg, 200, 90);
                svg.append("<rect x=\"4\" y=\"4\" width=\"192\" height=\"82\" fill=\"none\" stroke=\"")
                        .append(ink).append("\" stroke-width=\"4\"/>");
                lineText(svg, name, ink, 100, 55, 28);
            } else {
                open(svg, 120, 120);
                svg.append("<rect x=\"4\" y=\"4\" width=\"112\" height=\"112\" fill=\"none\" stroke=\"")
                        .append(ink).append("\" stroke-width=\"4\"/>");
                lineText(svg, name, ink, 60, 68, 24);
            }
            return done(svg);
        }
    };

    private SealServiceFactory() {
    }

    public static SealService instance() {
        return INSTANCE;
    }

    private static AddSealResult check(String accountId, Object template, SealColor color) {
        if (!EsignsdkServiceFactory.isInitialised()) {
            return fail(EsignsdkServiceFactory.NOT_INITIALISED, EsignsdkServiceFactory.NOT_INITIALISED_MSG);
        }
        if (EsignsdkServiceFactory.blank(accountId)) {
            return fail(EsignsdkServiceFactory.ACCOUNT_UNKNOWN, "accountId is blank");
        }
        if (!AccountServiceFactory.couldHaveIssued(accountId)) {
            return fail(EsignsdkServiceFactory.ACCOUNT_UNKNOWN, "accountId " + accountId + " does not exist");
        }
        if (template == null) {
            return fail(EsignsdkServiceFactory.TEMPLATE_UNKNOWN, "template type is unknown");
        }
        if (color == null) {
            return fail(EsignsdkServiceFactory.COLOR_UNKNOWN, "seal color is unknown");
        }
        return null;
    }

    private static AddSealResult fail(int errCode, String msg) {
        return new AddSealResult(errCode, msg, null);
    }

    /** The colour codes are also SVG colour keywords once lower-cased. */
    private static String ink(SealColor color) {
        return color.color().getColor().toLowerCase(Locale.ROOT);
    }

    private static void open(StringBuilder svg, int width, int height) {
        svg.append("<svg xmlns=\"http://www.w3.org/2000/svg\"")
                .append(" width=\"").append(width).append("\" height=\"").append(height)
                .append("\" viewBox=\"0 0 ").append(width).append(' ').append(height).append("\">");
    }

    private static void lineText(StringBuilder svg, String text, String ink, int x, int y, int size) {
        if (EsignsdkServiceFactory.blank(text)) {
            return;
        }
        svg.append("<text x=\"").append(x).append("\" y=\"").append(y).append("\" font-size=\"").append(size)
                .append("\" fill=\"").append(ink).append("\" text-anchor=\"middle\">")
                .append(escape(text.trim())).append("</text>");
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static AddSealResult done(StringBuilder svg) {
        svg.append("</svg>");
        String sealData = Base64.getEncoder().encodeToString(svg.toString().getBytes(StandardCharsets.UTF_8));
        return new AddSealResult(EsignsdkServiceFactory.SUCCESS, "success", sealData);
    }
}
