/*
 * Callback with removeitem and renameitem, each receiving a PdfFileData.
 */
package com.pribetec.jppntopdf.interfaces;

import com.pribetec.jppntopdf.dataclass.PdfFileData;

public interface OnClickSavedPdf {
    void removeitem(PdfFileData pdfFileData);

    void renameitem(PdfFileData pdfFileData);
}
