/*
 * Adds nothing to PageForm and only passes on its paging input.
 */
package com.talvofen.form.seal;

import com.talvofen.core.mvc.PageForm;

public class OrganSealInfoForm extends PageForm {
}
