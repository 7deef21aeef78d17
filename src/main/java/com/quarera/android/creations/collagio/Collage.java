/*
 * Holds the state of a four-slot photo collage: the images keyed by slot id, the layout, the
 * filter, the image selected for editing, the print product, the ordered quantity and a file.
 * Images are added to the first free slot, swapped, moved or removed. Lookups by image or photo
 * scan the slots and compare each image's photo with equals. The class is Serializable so the
 * whole collage can travel in an Intent extra, as the creation activity reads it back under
 * "collage".
 */
package com.quarera.android.creations.collagio;

import com.quarera.android.creations.collagio.ui.CollageImage;
import com.quarera.common.datamodel.Photo;
import com.quarera.common.datamodel.PrintProduct;
import com.quarera.conf.PrintProductManager;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;

public class Collage implements Serializable
{
    public static final int NB_PHOTO_MAX = 4;
    // Layouts Ids
    public static final int LAYOUT_ID_FOUR_SQUARES = 0;
    public static final int LAYOUT_ID_FOUR_BARS = 1;
    public static final int LAYOUT_ID_SIDE_BAR = 2;
    public static final int LAYOUT_ID_BANNER = 3;

    public static final int FILTER_EMPTY_VALUE = -1;
    public static final int SELECTION_EMPTY_VALUE = -1;

    /**
     * One of the LAYOUT_ID_* values; a new collage starts with LAYOUT_ID_FOUR_SQUARES.
     */
    private int mLayoutId;

    /**
     * Slot id to image. Slot ids 0 to NB_PHOTO_MAX - 1 are filled by the auto-numbering add, but
     * the index-based add and permutate accept any key.
     */
    private HashMap<Integer, CollageImage> mCollageImageHashMap;
    private int nbFaces;

    // edit: ImageView selected id
    private int mEditId;

    private int mFilterId;
    private PrintProduct mPrintProduct;

    private int mQtyOrdered;

    private File mFile;

    public Collage()
    {
        mCollageImageHashMap = new HashMap<>();
        mLayoutId = LAYOUT_ID_FOUR_SQUARES;

        // No selection when creating the collage
        mFilterId = FILTER_EMPTY_VALUE;
        mEditId = SELECTION_EMPTY_VALUE;

        mQtyOrdered = 1;

        mPrintProduct = PrintProductManager.getDefaultSquare();
    }

    /**
     * Scans upward from 0 for the first unused key. For example, with keys {0, 2} it stores the
     * image at 1 and returns 1. With keys 0 to 3 all taken, the loop stops at 4, nothing is stored
     * and 4 is still returned. A result of NB_PHOTO_MAX or more therefore means the image was not
     * added.
     */
    public int addCollageImage(CollageImage collageImage)
    {
        int newId = 0;

        while (mCollageImageHashMap.containsKey(newId))
        {
            newId++;
        }

        if (newId < NB_PHOTO_MAX)
        {
            mCollageImageHashMap.put(newId, collageImage);
        }

        return newId;
    }

    /**
     * Overwrites whatever image already occupies index, with no range check.
     */
    public void addCollageImage(int index, CollageImage collageImage)
    {
        getCollageImageHashMap().put(index, collageImage);
    }

    public void disableSelection()
    {
        this.mEditId = SELECTION_EMPTY_VALUE;
    }

    public HashMap<Integer, CollageImage> getCollageImageHashMap()
    {
        return mCollageImageHashMap;
    }

    public File getFile()
    {
        return mFile;
    }

    public int getFilterId()
    {
        return mFilterId;
    }

    public int getLayoutId()
    {
        return mLayoutId;
    }

    public int getNbFaces()
    {
        return nbFaces;
    }

    /**
     * Counts occupied slots, which is the map size.
     */
    public int getNbSelected()
    {
        return getCollageImageHashMap().size();
    }

    public PrintProduct getPrintProduct()
    {
        return mPrintProduct;
    }

    public int getQtyOrdered()
    {
        return mQtyOrdered;
    }

    public int getSelectedImageId()
    {
        return mEditId;
    }

    public boolean isSelected(CollageImage collageImage)
    {
        return getCollageImageHashMap().containsValue(collageImage);
    }

    /**
     * Matches by photo equality rather than by CollageImage identity, so a different CollageImage
     * wrapping an equal photo counts as selected.
     */
    public boolean isSelected(Photo photo)
    {
        for (Integer i : getCollageImageHashMap().keySet())
        {
            if (getCollageImageHashMap().get(i).getPhoto().equals(photo))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first key, in HashMap iteration order, whose image has a photo equal to the
     * argument's photo. On no match it prints a stack trace and returns -1.
     */
    public int objectIndex(CollageImage collageImage)
    {
        for (int i : mCollageImageHashMap.keySet())
        {
            if (mCollageImageHashMap.get(i).getPhoto().equals(collageImage.getPhoto()))
            {
                return i;
            }
        }
        try
        {
            throw new Exception("index not found - Photo not in HashMap");
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        return -1;
    }

    public void permutate(CollageImage inputImage, CollageImage outputImage)
    {
        // Both keys are looked up before either write. After the first put, a photo lookup would
        // find the moved image at its new key. Example: input at 1 and output at 3 gives put(1,
        // output), then put(3, input).
        int objectOutputIndex = objectIndex(outputImage);
        int objectInputIndex = objectIndex(inputImage);
        addCollageImage(objectInputIndex, outputImage);
        addCollageImage(objectOutputIndex, inputImage);
    }

    /**
     * Removes the image from its current slot by photo match, then puts it at index, replacing any
     * image already there.
     */
    public void permutate(int index, CollageImage collageImage)
    {
        removeCollageImage(collageImage);
        addCollageImage(index, collageImage);
    }

    public void removeCollageImage(int index)
    {
        mCollageImageHashMap.remove(index);
    }

    public void removeCollageImage(CollageImage collageImage)
    {
        int index = objectIndex(collageImage);
        removeCollageImage(index);
    }

    /**
     * Scans every slot and keeps the last matching key. It returns SELECTION_EMPTY_VALUE (-1) when
     * no photo matches, and removes nothing in that case.
     */
    public int removeCollageImage(Photo photo)
    {
        int indexSelected = SELECTION_EMPTY_VALUE;

        for (int i : mCollageImageHashMap.keySet())
        {
            if (mCollageImageHashMap.get(i).getPhoto().equals(photo))
            {
                indexSelected = i;
            }
        }

        if (indexSelected > SELECTION_EMPTY_VALUE)
        {
            mCollageImageHashMap.remove(indexSelected);
        }

        return indexSelected;
    }

    public void removeCropInfos()
    {
        for (int i : getCollageImageHashMap().keySet())
        {
            // Sets each image's crop info to null.
            getCollageImageHashMap().get(i).setCropInfo(null);
        }
    }

    public int removeImage(Photo photo)
    {
        return removeCollageImage(photo);
    }

    public void setCollageImageHashMap(HashMap<Integer, CollageImage> collageImageHashMap)
    {
        this.mCollageImageHashMap = collageImageHashMap;
    }

    /**
     * index must be an occupied key, because get returns null for a missing one.
     */
    public void setCropInfo(int index, float[] cropInfo)
    {
        mCollageImageHashMap.get(index).setCropInfo(cropInfo);
    }

    public void setFile(File file)
    {
        this.mFile = file;
    }

    public void setFilterId(int filterId)
    {
        this.mFilterId = filterId;
    }

    public void setLayoutId(int layoutId)
    {
        this.mLayoutId = layoutId;
    }

    public void setNbFaces(int nbFaces)
    {
        this.nbFaces = nbFaces;
    }

    public void setPrintProduct(PrintProduct printProduct)
    {
        this.mPrintProduct = printProduct;
    }

    public void setQtyOrdered(int qtyOrdered)
    {
        this.mQtyOrdered = qtyOrdered;
    }

    public void setSelectedImageId(int selectedImageId)
    {
        this.mEditId = selectedImageId;
    }

    /**
     * Returns the slot that was freed or filled. When the image was not selected and all slots are
     * full, the returned value is NB_PHOTO_MAX or more, as with addCollageImage.
     */
    public int toggle(CollageImage collageImage)
    {
        int indexSelected = SELECTION_EMPTY_VALUE;
        if (isSelected(collageImage))
        {
            indexSelected = objectIndex(collageImage);
            removeCollageImage(collageImage);
        } else
        {
            indexSelected = addCollageImage(collageImage);
        }

        return indexSelected;
    }

}
