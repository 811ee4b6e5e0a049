/*
 * Binds a list of saved PDF records to RecyclerView rows, each showing the file name, its
 * last-modified date and a page count read by loading the file with PDFBox. A long press starts a
 * multi-pick mode kept in the static flags selectionMode and show and the shared itemsForDelete
 * list; later taps toggle rows in and out of that list, and emptying it ends the mode and hides
 * MainActivity.delete. Outside that mode a tap opens the file in another app through a
 * FileProvider URI, and the row's menu icon opens a popup that handles positions 0 to 3 as
 * preview, share, rename and delete. Rows are repainted from these flags on every bind, so state
 * changes reach the screen through notifyDataSetChanged.
 */
package com.pribetec.jppntopdf.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.pribetec.jppntopdf.R;
import com.pribetec.jppntopdf.activity.MainActivity;
import com.pribetec.jppntopdf.activity.PreviewActivity;
import com.pribetec.jppntopdf.dataclass.PdfFileData;
import com.pribetec.jppntopdf.interfaces.OnClickSavedPdf;
import com.pribetec.jppntopdf.interfaces.Onsavedpdf;
import com.github.barteksc.pdfviewer.PDFView;
import com.tom_roush.pdfbox.pdmodel.PDDocument;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.attribute.BasicFileAttributes;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class SavedPdfAdapter extends RecyclerView.Adapter<SavedPdfAdapter.MyViewHolder> {
    /**
     * The rows currently shown; the constructor stores the caller's list itself and updateList
     * swaps in another one.
     */
    ArrayList<PdfFileData> models;
    Context context;
    /**
     * Scratch field shared by the click handlers, holding the record last looked up by position.
     */
    PdfFileData modeldata;
    OnClickSavedPdf onClickSavedPdf;
    Onsavedpdf onsaved;

    /**
     * Static, so its value is shared by every instance of this adapter and outlives any one of
     * them.
     */
    public static boolean selectionMode = false;
    /**
     * Rows picked in selection mode; membership is tested with contains, so it follows
     * PdfFileData's equality.
     */
    public ArrayList<PdfFileData> itemsForDelete = new ArrayList<>();
    /**
     * When true, every bind clears the picks; a long press or a pick resets it to false.
     */
    private boolean backpressed = false;

    //share icon boolean
    public static boolean show = false;

    public SavedPdfAdapter(Context context, ArrayList<PdfFileData> mydata) {
        models = mydata;
        this.context = context;
        // Snapshot of the starting rows taken once here; updateList does not refresh it.
        exampleListFull = new ArrayList<>(mydata);
    }

    ArrayList<PdfFileData> exampleListFull;

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mypdfsadapterview, parent, false);
        return new MyViewHolder(view);

    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        PdfFileData data = models.get(position);
        holder.filename.setText(data.getName());
        SimpleDateFormat formatter = new SimpleDateFormat("MMM dd, yyyy ");
        File file = new File(data.getPath());
        PDDocument document = null;
        try {
            // The whole document is loaded on each bind, on the binding thread, only to count its
            // pages; on IOException the exception is printed and pagecount is not set in this
            // bind.
            document = PDDocument.load(file);
            holder.pagecount.setText(document.getNumberOfPages() + " pages");
            document.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // If the file does not exist, lastModified returns 0, and that zero millisecond value is
        // what gets formatted.
        String dateCreated = formatter.format(file.lastModified());
        holder.date.setText(dateCreated + "");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String filePath = data.getPath();
            Path path = Paths.get(filePath);
            try {
                BasicFileAttributes attr = Files.readAttributes(path, BasicFileAttributes.class);

            } catch (IOException e) {
                e.printStackTrace();
            }

        }

        // In selection mode each row is painted by whether it is among the picked rows, so a
        // recycled view doesn't carry the colour of the row it showed before.
        if (!selectionMode) {
            holder.linearLayout.setBackgroundColor(context.getResources().getColor(R.color.unselect));
            holder.more.setVisibility(View.VISIBLE);
        } else {
            holder.linearLayout.setBackgroundColor(context.getResources().getColor(itemsForDelete.contains(data) ? R.color.select : R.color.unselect));
            holder.more.setVisibility(View.GONE);
        }


        // A fresh listener replaces the holder's previous one on each bind; the holder passes the
        // layout position it has at click time.
        holder.setItemClickListener(new ItemClicklistener() {
            @Override
            public void onItemClick(int position) {
                // Clearing this stops the next bind from wiping the pick that is being made.
                backpressed = false;
                modeldata = models.get(position);
                // A long press on a row that is already picked doesn't pick it twice.
                if (!itemsForDelete.contains(modeldata)) {
                    itemsForDelete.add(modeldata);
                }


            }

            @Override
            public void onItemreClick(int position) {
                // Removing the last pick ends the mode: the rebind requested by
                // notdisplayshareicon runs on a later layout pass, by which time selectionMode is
                // already false.
                modeldata = models.get(position);
                itemsForDelete.remove(modeldata);
                if (itemsForDelete.size() == 0) {
                    notdisplayshareicon();
                    if (MainActivity.delete.getVisibility() == View.VISIBLE) {
                        MainActivity.delete.setVisibility(View.GONE);
                    }
                    selectionMode = false;
                }
            }
        });
        // This check runs after the one above and wins, so whenever show is false the menu icon
        // ends up visible.
        if (show) {

            holder.linearLayout.setBackgroundColor(context.getResources().getColor(itemsForDelete.contains(data) ? R.color.select : R.color.unselect));
            holder.more.setVisibility(View.GONE);

        } else {
            holder.more.setVisibility(View.VISIBLE);
        }

        // Clearing inside a bind means the first row bound empties the list, so every row bound
        // after it is painted unselected as well.
        if (backpressed) {
            itemsForDelete.clear();
            holder.more.setVisibility(View.VISIBLE);
            MainActivity.delete.setVisibility(View.GONE);
            holder.linearLayout.setBackgroundColor(context.getResources().getColor(R.color.unselect));
        }
    }

    private void sharePdf(String path) {
        File file = new File(path);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        // getUriForFile needs a FileProvider declared in the manifest under this authority, which
        // is the package name plus ".provider"; otherwise it throws IllegalArgumentException.
        String AUTHORITY = context.getApplicationContext().getPackageName() + ".provider";
        Uri contentUri = FileProvider.getUriForFile(context, AUTHORITY, file);
        intent.setType("application/pdf");
        intent.putExtra(Intent.EXTRA_STREAM, contentUri);
        context.startActivity(Intent.createChooser(intent, "Share using"));


    }


    @Override
    public int getItemCount() {
        return models.size();
    }

    /**
     * Click listeners are attached once per holder and read getLayoutPosition when they fire, so
     * they act on whatever row the recycled view shows at that moment.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        ItemClicklistener itemClickListener;

        PDFView pdfView;
        TextView filename, date, pagecount;
        ImageView more;
        LinearLayout linearLayout;

        public MyViewHolder(View view) {
            super(view);
            filename = view.findViewById(R.id.pdfname);
            date = view.findViewById(R.id.pdfsize);
            pagecount = view.findViewById(R.id.pagecount);
            more = view.findViewById(R.id.morepdf);
            linearLayout = view.findViewById(R.id.pdfmain);

            more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showListPopupWindow(view, getLayoutPosition());
                }
            });

            // Returning true consumes the press, so the plain click listener below does not also
            // fire.
            linearLayout.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    backpressed = false;
                    selectionMode = true;
                    more.setVisibility(View.GONE);
                    // itemClickListener is set in onBindViewHolder, which RecyclerView always runs
                    // before a row can be pressed.
                    itemClickListener.onItemClick(getLayoutPosition());
                    MainActivity.delete.setVisibility(View.VISIBLE);
                    linearLayout.setBackgroundColor(context.getResources().getColor(R.color.select));
                    // Sets show and rebinds every row, so the other rows also hide their menu
                    // icons.
                    displayshareicon();
                    return true;
                }
            });


            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (selectionMode) {
                        modeldata = models.get(getLayoutPosition());
                        more.setVisibility(View.GONE);

                        // The current membership picks the direction: tapping a picked row unpicks
                        // it, and tapping an unpicked row picks it.
                        if (itemsForDelete.contains(modeldata)) {
                            itemClickListener.onItemreClick(getLayoutPosition());
                            linearLayout.setBackgroundColor(context.getResources().getColor(R.color.unselect));
                        } else {
                            itemClickListener.onItemClick(getLayoutPosition());
                            linearLayout.setBackgroundColor(context.getResources().getColor(R.color.select));

                        }

                    } else {
                        more.setVisibility(View.VISIBLE);
                        PdfFileData model = models.get(getLayoutPosition());
                        openPdf(new File(model.getPath()));
                    }
                }
            });


        }

        public void setItemClickListener(ItemClicklistener icl) {
            this.itemClickListener = icl;
        }
    }


    /**
     * Rebinds every row so colours and icons follow the current flags and picks.
     */
    public void updateSelected() {
        notifyDataSetChanged();
    }


    public void updateList(ArrayList<PdfFileData> newlist) {
        // Reverses the caller's list in place before showing it, so [a, b, c] appears as c, b, a.
        // Picks in itemsForDelete are kept.
        Collections.reverse(newlist);
        models = newlist;
        notifyDataSetChanged();
    }

    public void onItemClickListener(OnClickSavedPdf listener) {
        onClickSavedPdf = listener;
    }

    public void onItemSaveListener(Onsavedpdf listener) {
        onsaved = listener;
    }


    public void openPdf(File pdfFile) {
        Uri uri = Uri.fromFile(pdfFile);
        String uriString = uri.toString();
        String newMimeType = "";
        // The MIME type comes from the file's extension, e.g. "report.pdf" gives "pdf" and then
        // "application/pdf"; an unknown extension yields null and the intent carries no type.
        String myExt = MimeTypeMap.getFileExtensionFromUrl(uriString);
        MimeTypeMap myMime = MimeTypeMap.getSingleton();
        newMimeType = myMime.getMimeTypeFromExtension(myExt);

        Intent intent = new Intent(Intent.ACTION_VIEW);

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        String AUTHORITY = context.getApplicationContext().getPackageName() + ".provider";
        Uri fileURI = FileProvider.getUriForFile(context, AUTHORITY, pdfFile);

        intent.setDataAndType(fileURI, newMimeType);
        // Without this grant the chosen viewer cannot read the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        context.startActivity(Intent.createChooser(intent, "chooseFile"));


    }


    private void showListPopupWindow(View anchorView, int position) {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        ListPopupWindow listPopupWindow = new ListPopupWindow(context);
        listPopupWindow.setHeight(ListPopupWindow.WRAP_CONTENT);
        List<String> dataSource = Arrays.asList(context.getResources().getStringArray(R.array.moreforpdf));
        List<Integer> imageSource = new ArrayList<Integer>();
        imageSource.add(R.drawable.ic_preview);
        imageSource.add(R.drawable.ic_share);
        imageSource.add(R.drawable.ic_edit);
        imageSource.add(R.drawable.ic_delete_black);


        listPopupWindow.setAnchorView(anchorView);
        listPopupWindow.setModal(true);


        // 210 dp converted to pixels, e.g. 420 px on a screen with density 2.0.
        listPopupWindow.setWidth((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 210, context.getResources().getDisplayMetrics()));


        listPopupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.whiteshapelib));


        // The cast requires this adapter to have been built with an Activity context, otherwise it
        // throws ClassCastException.
        ListPopupWindowAdapter adapter = new ListPopupWindowAdapter((Activity) context, dataSource, imageSource,
                new ListPopupWindowAdapter.OnClickDeleteButtonListener() {
                    @Override
                    public void onClickDeleteButton(int position) {
                        Toast.makeText(context, "Click delete " + position, Toast.LENGTH_SHORT).show();

                        listPopupWindow.dismiss();
                    }
                });
        // The record is captured when the popup opens, so the chosen action applies to that file
        // even if the list changes while the popup is showing.
        PdfFileData pdfFile = models.get(position);
        listPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions follow the icon order built above (preview, share, edit, delete); the
                // R.array.moreforpdf labels must list their entries in the same order.
                if (position == 0) {
                    Intent intent = new Intent(context, PreviewActivity.class);
                    intent.putExtra("modelvalue", pdfFile);
                    context.startActivity(intent);
                } else if (position == 1) {
                    //share pdf
                    sharePdf(pdfFile.getPath());
                } else if (position == 2) {
                    // onClickSavedPdf must be registered through onItemClickListener before rename
                    // or delete is chosen.
                    onClickSavedPdf.renameitem(pdfFile);
                } else if (position == 3) {
                    onClickSavedPdf.removeitem(pdfFile);
                }
                // The popup closes after any entry is chosen, including positions with no action.
                listPopupWindow.dismiss();
            }
        });
        listPopupWindow.setAdapter(adapter);

        listPopupWindow.show();
    }

    /**
     * Popup rows pair each label with the icon at the same index; getView reuses convertView and
     * keeps its ViewHolder in the view's tag.
     */
    public static class ListPopupWindowAdapter extends BaseAdapter {

        private Activity mActivity;
        private List<String> mDataSource = new ArrayList<String>();
        List<Integer> imageicon = new ArrayList<Integer>();
        private LayoutInflater layoutInflater;

        private OnClickDeleteButtonListener clickDeleteButtonListener;

        public ListPopupWindowAdapter(Activity activity, List<String> dataSource, List<Integer> imageiconlist,
                                      OnClickDeleteButtonListener clickDeleteButtonListener) {
            mActivity = activity;
            imageicon = imageiconlist;
            mDataSource = dataSource;
            layoutInflater = activity.getLayoutInflater();
            this.clickDeleteButtonListener = clickDeleteButtonListener;
        }

        @Override
        public int getCount() {
            return mDataSource.size();
        }

        @Override
        public String getItem(int position) {
            return mDataSource.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every id is 0, so callers tell popup entries apart by position only.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View rowView = convertView;
            if (rowView == null) {
                holder = new ViewHolder();
                rowView = layoutInflater.inflate(R.layout.popupmenu_layout, null);
                holder.tvTitle = rowView.findViewById(R.id.text1);
                holder.imageicon = rowView.findViewById(R.id.icon);

                rowView.setTag(holder);
            } else {
                holder = (ViewHolder) rowView.getTag();
            }

            holder.tvTitle.setText(mDataSource.get(position));
            // imageicon needs at least as many entries as mDataSource; with five labels and four
            // icons, the fifth row throws IndexOutOfBoundsException.
            holder.imageicon.setImageResource(imageicon.get(position));

            return rowView;
        }

        public class ViewHolder {
            private TextView tvTitle;
            ImageView imageicon;

        }

        public interface OnClickDeleteButtonListener {
            void onClickDeleteButton(int position);
        }
    }

    /**
     * onItemClick adds the row at position to the picks; onItemreClick removes it and ends
     * selection mode once none remain.
     */
    interface ItemClicklistener {
        void onItemClick(int position);

        void onItemreClick(int position);
    }


    /**
     * Sets the static flag and rebinds all rows so each row hides its menu icon and shows its pick
     * colour.
     */
    public void displayshareicon() {
        show = true;
        notifyDataSetChanged();
    }

    /**
     * Clears the flag and rebinds all rows, bringing the menu icons back.
     */
    public void notdisplayshareicon() {

        show = false;
        notifyDataSetChanged();
    }
}
